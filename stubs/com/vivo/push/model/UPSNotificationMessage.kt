// Stand-in for vivo's push SDK: a clicked notification and its params.
package com.vivo.push.model

class UPSNotificationMessage(val params: Map<String, String>?)

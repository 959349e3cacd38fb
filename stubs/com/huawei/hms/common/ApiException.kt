// Stand-in for Huawei's HMS SDK: the error that its calls throw.
package com.huawei.hms.common

class ApiException(val statusCode: Int) : Exception("HMS error $statusCode")

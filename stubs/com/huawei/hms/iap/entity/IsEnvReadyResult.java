// Stand-in of HMS's answer that purchases can be made here (HMS is not served here).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}

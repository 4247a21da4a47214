// Stand-in of HMS's answer to a consumed purchase (HMS is not served here).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}

// Stand-in of HMS's ad reward (HMS ads are not served here).
package com.huawei.hms.ads.reward;

public class Reward {
}

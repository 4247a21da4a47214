// Stand-in of HMS's product (HMS is not served here).
package com.huawei.hms.iap.entity;

public class ProductInfo {
    private final String productId;
    private final int priceType;

    public ProductInfo(String productId, int priceType) {
        this.productId = productId;
        this.priceType = priceType;
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "ProductInfo{productId=" + productId + ", priceType=" + priceType + "}";
    }
}

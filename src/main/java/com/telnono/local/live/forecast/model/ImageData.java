/*
 * Describes one stock image entry for Gson: three image address variants plus the author's name
 * and link.
 */
package com.telnono.local.live.forecast.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageData {
    @SerializedName("stock")
    @Expose
    private String stock;
    @SerializedName("stock_small")
    @Expose
    private String stockSmall;
    @SerializedName("stock_thumb")
    @Expose
    private String stockThumb;
    @SerializedName("author_name")
    @Expose
    private String authorName;
    @SerializedName("author_url")
    @Expose
    private String authorUrl;

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getStockThumb() {
        return stockThumb;
    }

    public void setStockThumb(String stockThumb) {
        this.stockThumb = stockThumb;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStockSmall() {
        return stockSmall;
    }

    public void setStockSmall(String stockSmall) {
        this.stockSmall = stockSmall;
    }
}

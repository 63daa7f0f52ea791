package cn.com.jalrenia.word.services.unsplash;

import com.google.gson.annotations.SerializedName;

public class Urls {
    // 通过 regularUrl 来获取 regular url 图片 URL
    @SerializedName("regular")
    private String regularUrl;

    /**
     * The JSON key comes from the annotation, so the field and getter can be renamed without
     * breaking parsing.
     */
    public String getRegular() {
        return regularUrl;
    }
}

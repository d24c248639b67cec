package com.brivivo.dmapp.entitys;

import java.util.List;

/**
 * The home page of a subject (banners and recommendations) and its banner, course and book items.
 * The recommended articles are InformationEntity items.
 */
public class HomeEntity {
    private List<HomeEntity> appIndexBanner;
    /**
     * The field names follow the response keys, underscores included; renaming them loses the
     * data.
     */
    private List<InformationEntity> mobile_recommend_article;
    private List<HomeEntity> mobile_recommend_course;
    private List<HomeEntity> mobile_recommend_book;
    private String link;  // banner image path, relative to Address.IMAGE_NET
    private String moreUrl;
    private String id;
    /**
     * The type of a recommended item decides whether it opens as a course or a training.
     */
    private String type;  // "course" or "collectTrain"
    private String name;
    /**
     * All prices are strings and need parsing before arithmetic.
     */
    private String price;
    private String currentPrice;
    private String sourcePrice;
    private String studyNum;
    private String logo;

    public List<HomeEntity> getAppIndexBanner() {
        return appIndexBanner;
    }

    public List<InformationEntity> getMobile_recommend_article() {
        return mobile_recommend_article;
    }

    public List<HomeEntity> getMobile_recommend_course() {
        return mobile_recommend_course;
    }

    public List<HomeEntity> getMobile_recommend_book() {
        return mobile_recommend_book;
    }

    public String getLink() {
        return link;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getSourcePrice() {
        return sourcePrice;
    }

    public String getStudyNum() {
        return studyNum;
    }

    public String getLogo() {
        return logo;
    }
}

package com.gartario.jinse.data.model;

/**
 * The part of ArtworkInfoBean that is sent to Unity. Only Gson reads and writes it; the JSON names
 * match ArtworkInfoBean's, so the JSON parses back as an ArtworkInfoBean.
 */
public class ArtworkDataBean {

    private int id;
    private String svg_url;
    private String img_url;
    private String history_url;
}

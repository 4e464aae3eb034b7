/*
 * Serializable model of a palette. It holds a list of colorData entries, each with color,
 * color_cn_name and color_en_name strings, plus a separate plain list of color strings.
 */
package com.gartario.jinse.colorcard;

import java.io.Serializable;
import java.util.List;

public class PaletteBean implements Serializable{
    private List<colorData> color_data;
    /**
     * A separate list of color strings; this class does not keep it in step with color_data.
     */
    private List<String> colors;

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<colorData> getColor_data() {
        return color_data;
    }

    public void setColor_data(List<colorData> color_data) {
        this.color_data = color_data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing PaletteBean.
     * It is Serializable too, so a PaletteBean holding entries can be serialized.
     */
    public class colorData implements Serializable {
        private String color;
        private String color_cn_name;
        private String color_en_name;

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor_cn_name() {
            return color_cn_name;
        }

        public void setColor_cn_name(String color_cn_name) {
            this.color_cn_name = color_cn_name;
        }

        public String getColor_en_name() {
            return color_en_name;
        }

        public void setColor_en_name(String color_en_name) {
            this.color_en_name = color_en_name;
        }
    }
}

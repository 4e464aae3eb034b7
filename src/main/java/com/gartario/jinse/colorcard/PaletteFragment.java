/*
 * Lets the user pick one color from eight built-in palettes of six colors and hands the choice
 * back to the calling activity as a result. The embedded JSON is parsed into palettes when the
 * activity is created. Tapping one of eight tab views calls colorSelectOnClick, which shows that
 * tab's marker, records the palette index in colorSystemPosition and repaints the six tiles
 * through initColorData. Tapping a tile calls startUnity, which returns the palette's color list
 * and the tile index with result code 2, stores both indexes in SPUtils preferences and finishes
 * the activity. On the next opening, the stored palette index and the incoming colorData decide
 * which palette is shown first and which tile carries a marker. Every method finds views through
 * the inflated root and the parallel id lists that initFindView fills, so their indexes must stay
 * aligned.
 */
package com.gartario.jinse.colorcard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartario.jinse.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves both the eight tab views and the six color tiles, and tells them apart by
 * view id.
 */
public class PaletteFragment extends Fragment implements View.OnClickListener {
    /**
     * Index (0-5) of the tile that updateTileMarkers marks. It comes from the incoming colorData's
     * colorId, or is -1 when nothing should be marked, and the marker is shown only while the
     * displayed palette matches the stored palette index.
     */
    private int colorPosition;
    /**
     * Palettes parsed from colorJson in onActivityCreated; the list index (0-7) is the palette,
     * and each palette's color_data entries map one to one onto the six tiles.
     */
    private List<PaletteBean> palette;
    /**
     * Root inflated in onCreateView; every findViewById in this class goes through it, so no other
     * method may run before the view exists.
     */
    private View view;
    /**
     * Ids of the six color tiles, in tile order. Index i is painted with color_data entry i and,
     * as a click target, maps to startUnity(i); the label and marker lists below must keep the
     * same order.
     */
    private List<Integer> colorId = new ArrayList<>();
    private List<Integer> rlId = new ArrayList<>();
    /**
     * Chinese-name labels and, on the next line, Latin-letter name labels, both index-aligned with
     * colorId.
     */
    private List<Integer> colorCnNameId = new ArrayList<>();
    private List<Integer> colorEnNameId = new ArrayList<>();
    /**
     * Eight tab markers, one per palette; colorSelectOnClick makes only the one at the chosen
     * palette index visible.
     */
    private List<Integer> colorSelect = new ArrayList<>();
    /**
     * Eight clickable tab views, in palette order; onClick maps each to palette index 0-7.
     */
    private List<Integer> colorIdClick = new ArrayList<>();
    /**
     * Index of the palette now displayed. It starts at 0, is overwritten by every
     * colorSelectOnClick call, selects the colors list that startUnity sends back and is compared
     * with the stored value in updateTileMarkers.
     */
    private int colorSystemPosition = 0;
    /**
     * Built-in palette data: eight palettes, each with six color_data entries (hex color, Chinese
     * name, Latin-letter name) and a colors array holding the same six hex strings in the same
     * order. color_data drives the tiles on screen while colors is what startUnity returns, so
     * both must be edited together to keep tile i and colorindex i the same color. An entry beyond
     * six would overrun the six-element id lists in initColorData.
     */
    private String colorJson = "[\n" +
            "    {\n" +
            "        \"color_data\":[\n" +
            "            {\n" +
            "                \"color\":\"#BE002F\",\n" +
            "                \"color_cn_name\":\"殷红\",\n" +
            "                \"color_en_name\":\"YANHONG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#FF2121\",\n" +
            "                \"color_cn_name\":\"大红\",\n" +
            "                \"color_en_name\":\"DAHONG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#F00056\",\n" +
            "                \"color_cn_name\":\"品红\",\n" +
            "                \"color_en_name\":\"PINHONG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#DB5A6B\",\n" +
            "                \"color_cn_name\":\"海棠红\",\n" +
            "                \"color_en_name\":\"HAITANGHONG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#F05654\",\n" +
            "                \"color_cn_name\":\"银红\",\n" +
            "                \"color_en_name\":\"YINHONG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#FFB3A7\",\n" +
            "                \"color_cn_name\":\"粉红\",\n" +
            "                \"color_en_name\":\"FENHONG\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"colors\":[\n" +
            "            \"#BE002F\",\n" +
            "            \"#FF2121\",\n" +
            "            \"#F00056\",\n" +
            "            \"#DB5A6B\",\n" +
            "            \"#F05654\",\n" +
            "            \"#FFB3A7\"\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"color_data\":[\n" +
            "            {\n" +
            "                \"color\":\"#C83C23\",\n" +
            "                \"color_cn_name\":\"绯红\",\n" +
            "                \"color_en_name\":\"FEIHONG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#B35C44\",\n" +
            "                \"color_cn_name\":\"茶色\",\n" +
            "                \"color_en_name\":\"CHASE\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#F20C00\",\n" +
            "                \"color_cn_name\":\"石榴红\",\n" +
            "                \"color_en_name\":\"SHILIUHONG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#FF4C00\",\n" +
            "                \"color_cn_name\":\"朱红\",\n" +
            "                \"color_en_name\":\"ZHUHONG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#ED5736\",\n" +
            "                \"color_cn_name\":\"妃色\",\n" +
            "                \"color_en_name\":\"FEISE\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#F9906F\",\n" +
            "                \"color_cn_name\":\"酡颜\",\n" +
            "                \"color_en_name\":\"TUOYAN\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"colors\":[\n" +
            "            \"#C83C23\",\n" +
            "            \"#B35C44\",\n" +
            "            \"#F20C00\",\n" +
            "            \"#FF4C00\",\n" +
            "            \"#ED5736\",\n" +
            "            \"#F9906F\"\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"color_data\":[\n" +
            "            {\n" +
            "                \"color\":\"#7C4B00\",\n" +
            "                \"color_cn_name\":\"棕黑\",\n" +
            "                \"color_en_name\":\"ZONGHEI\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#FFA400\",\n" +
            "                \"color_cn_name\":\"橙黄\",\n" +
            "                \"color_en_name\":\"CHENGHUANG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#D9B611\",\n" +
            "                \"color_cn_name\":\"秋香色\",\n" +
            "                \"color_en_name\":\"QIUXIANGSE\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#FFF143\",\n" +
            "                \"color_cn_name\":\"鹅黄\",\n" +
            "                \"color_en_name\":\"EHUANG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#F0C239\",\n" +
            "                \"color_cn_name\":\"缃色\",\n" +
            "                \"color_en_name\":\"XIANGSE\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#FFC773\",\n" +
            "                \"color_cn_name\":\"姜黄\",\n" +
            "                \"color_en_name\":\"JIANGHUANG\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"colors\":[\n" +
            "            \"#7C4B00\",\n" +
            "            \"#FFA400\",\n" +
            "            \"#D9B611\",\n" +
            "            \"#FFF143\",\n" +
            "            \"#F0C239\",\n" +
            "            \"#FFC773\"\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"color_data\":[\n" +
            "            {\n" +
            "                \"color\":\"#057748\",\n" +
            "                \"color_cn_name\":\"松花绿\",\n" +
            "                \"color_en_name\":\"SONGHUALU\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#00BC12\",\n" +
            "                \"color_cn_name\":\"油绿\",\n" +
            "                \"color_en_name\":\"YOULU\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#0AA344\",\n" +
            "                \"color_cn_name\":\"青葱\",\n" +
            "                \"color_en_name\":\"QINGCONG \"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#40DE5A\",\n" +
            "                \"color_cn_name\":\"草绿\",\n" +
            "                \"color_en_name\":\"CAOLU\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#BDDD22\",\n" +
            "                \"color_cn_name\":\"嫩绿\",\n" +
            "                \"color_en_name\":\"NENLU\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#BCE672\",\n" +
            "                \"color_cn_name\":\"松花色\",\n" +
            "                \"color_en_name\":\"SONGHUASE\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"colors\":[\n" +
            "            \"#057748\",\n" +
            "            \"#00BC12\",\n" +
            "            \"#0AA344\",\n" +
            "            \"#40DE5A\",\n" +
            "            \"#BDDD22\",\n" +
            "            \"#BCE672\"\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"color_data\":[\n" +
            "            {\n" +
            "                \"color\":\"#48C0A3\",\n" +
            "                \"color_cn_name\":\"青碧\",\n" +
            "                \"color_en_name\":\"QINGBI\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#7BCFA6\",\n" +
            "                \"color_cn_name\":\"玉色\",\n" +
            "                \"color_en_name\":\"YUSE\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#3DE1AD\",\n" +
            "                \"color_cn_name\":\"翡翠色\",\n" +
            "                \"color_en_name\":\"FEICUISE \"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#25F8CB\",\n" +
            "                \"color_cn_name\":\"湖绿\",\n" +
            "                \"color_en_name\":\"HULU\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#30DFF3\",\n" +
            "                \"color_cn_name\":\"湖蓝\",\n" +
            "                \"color_en_name\":\"HULAN\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#70F3FF\",\n" +
            "                \"color_cn_name\":\"蔚蓝\",\n" +
            "                \"color_en_name\":\"WEILAN\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"colors\":[\n" +
            "            \"#48C0A3\",\n" +
            "            \"#7BCFA6\",\n" +
            "            \"#3DE1AD\",\n" +
            "            \"#25F8CB\",\n" +
            "            \"#30DFF3\",\n" +
            "            \"#70F3FF\"\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"color_data\":[\n" +
            "            {\n" +
            "                \"color\":\"#425066\",\n" +
            "                \"color_cn_name\":\"黛蓝\",\n" +
            "                \"color_en_name\":\"DAILAN\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#003371\",\n" +
            "                \"color_cn_name\":\"绀青\",\n" +
            "                \"color_en_name\":\"GANQING\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#2E4E7E\",\n" +
            "                \"color_cn_name\":\"藏青\",\n" +
            "                \"color_en_name\":\"CANGQING \"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#177CB0\",\n" +
            "                \"color_cn_name\":\"靛青\",\n" +
            "                \"color_en_name\":\"DIANQING\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#4C8DAE\",\n" +
            "                \"color_cn_name\":\"群青\",\n" +
            "                \"color_en_name\":\"QUNQING\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#44CEF6\",\n" +
            "                \"color_cn_name\":\"蓝\",\n" +
            "                \"color_en_name\":\"LAN\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"colors\":[\n" +
            "            \"#425066\",\n" +
            "            \"#003371\",\n" +
            "            \"#2E4E7E\",\n" +
            "            \"#177CB0\",\n" +
            "            \"#4C8DAE\",\n" +
            "            \"#44CEF6\"\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"color_data\":[\n" +
            "            {\n" +
            "                \"color\":\"#574266\",\n" +
            "                \"color_cn_name\":\"黛紫\",\n" +
            "                \"color_en_name\":\"DAIZI\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#56004F\",\n" +
            "                \"color_cn_name\":\"紫棠\",\n" +
            "                \"color_en_name\":\"ZITANG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#801DAE\",\n" +
            "                \"color_cn_name\":\"青莲\",\n" +
            "                \"color_en_name\":\"QINGLIAN \"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#8D4BBB\",\n" +
            "                \"color_cn_name\":\"紫色\",\n" +
            "                \"color_en_name\":\"ZISE\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#815463\",\n" +
            "                \"color_cn_name\":\"紫酱\",\n" +
            "                \"color_en_name\":\"ZIJIANG\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#CCA4E3\",\n" +
            "                \"color_cn_name\":\"丁香色\",\n" +
            "                \"color_en_name\":\"DINGXIANGSE\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"colors\":[\n" +
            "            \"#574266\",\n" +
            "            \"#56004F\",\n" +
            "            \"#801DAE\",\n" +
            "            \"#8D4BBB\",\n" +
            "            \"#815463\",\n" +
            "            \"#CCA4E3\"\n" +
            "        ]\n" +
            "    },\n" +
            "    {\n" +
            "        \"color_data\":[\n" +
            "            {\n" +
            "                \"color\":\"#161823\",\n" +
            "                \"color_cn_name\":\"漆黑\",\n" +
            "                \"color_en_name\":\"QIHEI\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#41555D\",\n" +
            "                \"color_cn_name\":\"黯\",\n" +
            "                \"color_en_name\":\"AN\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#758A99\",\n" +
            "                \"color_cn_name\":\"墨灰\",\n" +
            "                \"color_en_name\":\"MOHUI \"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#BACAC6\",\n" +
            "                \"color_cn_name\":\"老银\",\n" +
            "                \"color_en_name\":\"LAOYIN\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#FFFBF0\",\n" +
            "                \"color_cn_name\":\"像牙白\",\n" +
            "                \"color_en_name\":\"XIANGYABAI\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"color\":\"#FFFFFF\",\n" +
            "                \"color_cn_name\":\"精白\",\n" +
            "                \"color_en_name\":\"JINGBAI\"\n" +
            "            }\n" +
            "        ],\n" +
            "        \"colors\":[\n" +
            "            \"#161823\",\n" +
            "            \"#41555D\",\n" +
            "            \"#758A99\",\n" +
            "            \"#BACAC6\",\n" +
            "            \"#FFFBF0\",\n" +
            "            \"#FFFFFF\"\n" +
            "        ]\n" +
            "    }\n" +
            "]\n\n";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_palette_layout, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must carry a serializable "colorData" extra of this type; if the
        // extra is missing, getSerializableExtra returns null and the next line throws
        // NullPointerException.
        UnityColorData unityColorData = (UnityColorData) getActivity().getIntent().getSerializableExtra("colorData");
        // The type is held as a string, and a value that is not a decimal integer throws
        // NumberFormatException. Only the value 1 restores an earlier choice.
        int type = Integer.parseInt(unityColorData.getType());
        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop, so Gson builds PaletteBean objects for the list.
        Type listType = new TypeToken<List<PaletteBean>>() {
        }.getType();
        // Parsed from the constant string on every creation, so palette holds the same eight
        // entries each time.
        palette = new Gson().fromJson(colorJson, listType);
        initFindView();
        // Palette index saved by startUnity on an earlier pick. It is used only when it is not
        // negative, and it must be below 8 because colorSelectOnClick indexes palette with it.
        int position = SPUtils.getInstance().getInt("colorSystemPosition");
        // Example: type 1, stored palette 3 and colorId 2 show palette 3 with the third tile
        // marked; type 0 shows palette 0 with no tile marked, even if a palette was stored.
        if (type == 1 && position >= 0) {
            // The tile index comes from the incoming data, not from the "colorPosition" preference
            // that startUnity writes.
            colorPosition = unityColorData.getColorId();
            colorSelectOnClick(position);
        } else {
            // -1 matches no tile index, so neither this draw nor later tab switches show a tile
            // marker.
            colorPosition = -1;
            // Palette 0 is shown whenever no saved choice applies, either because type is not 1 or
            // because the stored index is negative.
            colorSelectOnClick(0);
        }
    }

    /**
     * Fills the parallel id lists in display order and registers this fragment as click listener
     * on the six tiles and eight tabs; markers and labels get no listener. It appends to the
     * lists, so each call adds another set of ids.
     */
    private void initFindView() {
        // Tab order here fixes which palette each tab opens in onClick and which tab marker
        // colorSelectOnClick shows.
        colorIdClick.add(R.id.rl_one);
        colorIdClick.add(R.id.rl_two);
        colorIdClick.add(R.id.rl_three);
        colorIdClick.add(R.id.rl_four);
        colorIdClick.add(R.id.rl_fives);
        colorIdClick.add(R.id.rl_six);
        colorIdClick.add(R.id.rl_seven);
        colorIdClick.add(R.id.rl_eight);

        // Per-tile selection markers, shown or hidden by updateTileMarkers.
        rlId.add(R.id.rl_color_selected_one);
        rlId.add(R.id.rl_color_selected_two);
        rlId.add(R.id.rl_color_selected_three);
        rlId.add(R.id.rl_color_selected_four);
        rlId.add(R.id.rl_color_selected_fives);
        rlId.add(R.id.rl_color_selected_six);

        // Tab markers, one per entry of colorIdClick and in the same order.
        colorSelect.add(R.id.rl_selected_one);
        colorSelect.add(R.id.rl_selected_two);
        colorSelect.add(R.id.rl_selected_three);
        colorSelect.add(R.id.rl_selected_four);
        colorSelect.add(R.id.rl_selected_fives);
        colorSelect.add(R.id.rl_selected_six);
        colorSelect.add(R.id.rl_selected_seven);
        colorSelect.add(R.id.rl_selected_eight);

        // Tile ids; position i here receives color_data entry i and returns colorindex i.
        colorId.add(R.id.rl_color_one);
        colorId.add(R.id.rl_color_two);
        colorId.add(R.id.rl_color_three);
        colorId.add(R.id.rl_color_four);
        colorId.add(R.id.rl_color_fives);
        colorId.add(R.id.rl_color_six);

        // Label ids follow the tile order so each name lands on its own color.
        colorCnNameId.add(R.id.tv_color_zh_name_one);
        colorCnNameId.add(R.id.tv_color_zh_name_two);
        colorCnNameId.add(R.id.tv_color_zh_name_three);
        colorCnNameId.add(R.id.tv_color_zh_name_four);
        colorCnNameId.add(R.id.tv_color_zh_name_fives);
        colorCnNameId.add(R.id.tv_color_zh_name_six);

        colorEnNameId.add(R.id.tv_color_en_name);
        colorEnNameId.add(R.id.tv_color_en_name_two);
        colorEnNameId.add(R.id.tv_color_en_name_three);
        colorEnNameId.add(R.id.tv_color_en_name_four);
        colorEnNameId.add(R.id.tv_color_en_name_fives);
        colorEnNameId.add(R.id.tv_color_en_name_six);
        // Tiles are clickable so that a pick can be returned; the tab views in the next loop
        // switch palettes.
        for (int i = 0; i < colorId.size(); i++) {
            view.findViewById(colorId.get(i)).setOnClickListener(this);
        }
        for (int i = 0; i < colorIdClick.size(); i++) {
            view.findViewById(colorIdClick.get(i)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Tab views switch the displayed palette and keep the fragment open; color tiles end the
        // activity through startUnity. Any other id is ignored.
        switch (v.getId()) {
            case R.id.rl_one: //一级色彩配置
                colorSelectOnClick(0);
                break;
            case R.id.rl_two:
                colorSelectOnClick(1);
                break;
            case R.id.rl_three:
                colorSelectOnClick(2);
                break;
            case R.id.rl_four:
                colorSelectOnClick(3);
                break;
            case R.id.rl_fives:
                colorSelectOnClick(4);
                break;
            case R.id.rl_six:
                colorSelectOnClick(5);
                break;
            case R.id.rl_seven:
                colorSelectOnClick(6);
                break;
            case R.id.rl_eight:
                colorSelectOnClick(7);
                break;
            // The index passed on here is the tile's position inside the current palette, 0-5, not
            // a number across all palettes.
            case R.id.rl_color_one:
                startUnity(0);
                break;
            case R.id.rl_color_two:
                startUnity(1);
                break;
            case R.id.rl_color_three:
                startUnity(2);
                break;
            case R.id.rl_color_four:
                startUnity(3);
                break;
            case R.id.rl_color_fives:
                startUnity(4);
                break;
            case R.id.rl_color_six:
                startUnity(5);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the chosen color to the caller and closes the screen. The result string is assembled
     * by hand around the Gson output; for palette 0, tile 3 it is
     * {"colors":["#BE002F","#FF2121","#F00056","#DB5A6B","#F05654","#FFB3A7"],"colorindex":"3"},
     * and because colorindex is quoted the receiver reads it as a string.
     */
    private void startUnity(int position) {
        // Takes the colors array, not color_data, from the palette shown now, so the index sent
        // back refers to that palette's order.
        String colors = new Gson().toJson(palette.get(colorSystemPosition).getColors());
        Intent intent = new Intent();
        intent.putExtra("data", "{\"colors\":" + colors + "," + "\"colorindex\":" + "\"" + position + "\"" + "}");
        // Result code 2 with the "data" extra is what the calling activity receives in its result
        // callback.
        getActivity().setResult(2, intent);
        // Both indexes are stored for the next opening; onActivityCreated and updateTileMarkers
        // read back only colorSystemPosition.
        SPUtils.getInstance().put("colorSystemPosition", colorSystemPosition);
        SPUtils.getInstance().put("colorPosition", position);
        // Finishing after setResult delivers the result to the caller.
        getActivity().finish();
    }

    /**
     * Switches to palette position (0-7): shows only that tab's marker, records the index, then
     * repaints the tiles. The index must be stored before initColorData runs, since
     * updateTileMarkers compares colorSystemPosition with the saved value.
     */
    private void colorSelectOnClick(int position) {
        for (int i = 0; i < colorSelect.size(); i++) {
            RelativeLayout rl_selected = view.findViewById(colorSelect.get(i));
            if (i == position) {
                rl_selected.setVisibility(View.VISIBLE);
            } else {
                rl_selected.setVisibility(View.GONE);
            }
        }
        colorSystemPosition = position;
        initColorData(position);
    }

    /**
     * Paints the tiles of palette position with its colors and both names. Markers are refreshed
     * first, using the index colorSelectOnClick has just stored. Text is set back to white on
     * every pass so that a dark label from palette 7 does not carry over to other palettes.
     */
    private void initColorData(int position) {
        updateTileMarkers();
        // The loop length comes from the palette data: more than six entries would overrun colorId
        // and the label lists, and fewer would leave later tiles showing the previous palette.
        List<PaletteBean.colorData> color_data = palette.get(position).getColor_data();
        for (int i = 0; i < color_data.size(); i++) {
            RelativeLayout relativeLayout = view.findViewById(colorId.get(i));
            TextView colorCnName = view.findViewById(colorCnNameId.get(i));
            TextView colorEnName = view.findViewById(colorEnNameId.get(i));
            colorCnName.setText(color_data.get(i).getColor_cn_name());
            colorEnName.setText(color_data.get(i).getColor_en_name());
            // Color.parseColor accepts the #RRGGBB strings in colorJson; a malformed string throws
            // IllegalArgumentException.
            relativeLayout.setBackgroundColor(Color.parseColor(color_data.get(i).getColor()));
            colorCnName.setTextColor(Color.parseColor("#FFFFFF"));
            colorEnName.setTextColor(Color.parseColor("#FFFFFF"));
            // The last two tiles of the eighth palette are near-white, so they get dark text
            if (position == 7 && i > (color_data.size() - 3)) {
                colorCnName.setTextColor(Color.parseColor("#333333"));
                colorEnName.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * Shows at most one of the six tile markers: tile colorPosition, and only while the palette on
     * screen is the one saved in SPUtils. Example: with saved palette 3 and colorPosition 2, tile
     * 2 is marked on palette 3 and nothing is marked on palette 5. With colorPosition -1 no index
     * matches, so all six stay hidden.
     */
    private void updateTileMarkers() {
        for (int i = 0; i < rlId.size(); i++) {
            RelativeLayout rl_color_selected = view.findViewById(rlId.get(i));
            if (i == colorPosition && SPUtils.getInstance().getInt("colorSystemPosition") == colorSystemPosition) {
                rl_color_selected.setVisibility(View.VISIBLE);
            } else {
                rl_color_selected.setVisibility(View.GONE);
            }
        }
    }

}

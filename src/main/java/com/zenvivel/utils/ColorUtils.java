/*
 * Counts the colors of a bitmap at chosen points and reports the most frequent one split into its
 * four bytes. getDomainColor collects counts from getColorMap, sorts the entries by count and
 * passes the winner to getRGBArr. formatColor and isGray work on the same four-element arrays.
 */
package com.zenvivel.utils;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 颜色分析类
 */
public class ColorUtils {
    /**
     * 获取bitmap区域内出现次数最多的颜色
     */
    public static int[] getDomainColor(Bitmap src, ArrayList<Point> dstPoints) {
        // Null also comes back, further down, when the point list is empty and no color is
        // counted.
        if (src == null || src.isRecycled()) {
            return null;
        }
        // 将颜色保存到hashmap中，进行统计每种颜色出现次数
        HashMap colorMap = getColorMap(src, dstPoints);
        if (!colorMap.isEmpty()) {
            // 将hashmap转换为list，便于对他排序
            List<Map.Entry<Integer, Integer>> lstMap = new LinkedList<Map.Entry<Integer, Integer>>(colorMap.entrySet());
            // 对其进行排序
            Collections.sort(lstMap, new Comparator<Map.Entry<Integer, Integer>>() {
                @Override
                public int compare(Map.Entry<Integer, Integer> o1,
                                   Map.Entry<Integer, Integer> o2) {
                    return (o1.getValue()).compareTo(o2.getValue());
                }
            });
            // 取出出现次数最多的颜色
            int mainColor = lstMap.get(lstMap.size() - 1).getKey();
            // 获取颜色分量
            return getRGBArr(mainColor);
        }

        return null;
    }

    /**
     * 格式化颜色，使位数为2
     */
    private static String formatColor(int[] rgbArr) {
        String formatStr = "#";
        // Pads each byte to two hex digits, e.g. 10 gives "a" and becomes "0a", so values 0 to 255
        // give "#" plus eight digits in the array's order.
        String rStr = Integer.toHexString(rgbArr[0]).length() == 2 ? Integer.toHexString(rgbArr[0])
                : "0" + Integer.toHexString(rgbArr[0]);
        String gStr = Integer.toHexString(rgbArr[1]).length() == 2 ? Integer.toHexString(rgbArr[1])
                : "0" + Integer.toHexString(rgbArr[1]);
        String bStr = Integer.toHexString(rgbArr[2]).length() == 2 ? Integer.toHexString(rgbArr[2])
                : "0" + Integer.toHexString(rgbArr[2]);
        String aStr = Integer.toHexString(rgbArr[3]).length() == 2 ? Integer.toHexString(rgbArr[3])
                : "0" + Integer.toHexString(rgbArr[3]);
        formatStr += rStr;
        formatStr += gStr;
        formatStr += bStr;
        formatStr += aStr;
        return formatStr;
    }

    /**
     * 将颜色分类到hashmap中
     */
    private static HashMap getColorMap(Bitmap src, ArrayList<Point> dstPoints) {
        HashMap map = new HashMap();
        for (int i = 0; i < dstPoints.size(); i++) {
            // getPixel throws IllegalArgumentException for a point outside the bitmap, so every
            // point must lie within its width and height.
            int pixColor = src.getPixel(dstPoints.get(i).x, dstPoints.get(i).y);

            Integer times = (Integer) map.get(pixColor);
            // Unseen colors start at 0 so the increment records their first occurrence as 1.
            times = times == null ? 0 : times;
            times++;

            map.put(pixColor, times);
        }

        return map;
    }

    /**
     * 该颜色是否为灰度
     */
    private static boolean isGray(int[] rgbArr) {
        int rgDiff = rgbArr[0] - rgbArr[1];
        int rbDiff = rgbArr[0] - rgbArr[2];
        // 判断灰度值
        int tolerance = 10;
        // True when element 0 is within 10 of element 1, or element 0 is within 10 of element 2;
        // e.g. {200, 205, 40} passes on the first test alone.
        if (rgDiff <= tolerance && rgDiff >= -tolerance || rbDiff <= tolerance
                && rbDiff >= -tolerance) {
            return true;
        }
        return false;
    }

    /**
     * 获取颜色的各个分量（按字节从高到低）
     */
    public static int[] getRGBArr(int pixColor) {
        int[] rgb = new int[4];
        // For an Android ARGB color int, element 0 is alpha and elements 1 to 3 are red, green and
        // blue; e.g. 0xFF336699 gives {255, 51, 102, 153}.
        rgb[0] = (pixColor >> 24) & 0xFF;
        rgb[1] = (pixColor >> 16) & 0xFF;
        rgb[2] = (pixColor >> 8) & 0xFF;
        rgb[3] = pixColor & 0xFF;
        return rgb;
    }
}

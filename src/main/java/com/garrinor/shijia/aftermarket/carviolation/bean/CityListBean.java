/*
 * Groups the city names of an organization list response into sections labelled "A" to "Z", for
 * use in an indexed list. getAllData walks the fixed letter array in order and reads the matching
 * getter of the response's city list for each letter. It skips a letter whose list is null or
 * empty and wraps each other list with getSelection as a Pair of letter and names. The result
 * keeps alphabetical order and holds only the letters that have cities.
 */
package com.garrinor.shijia.aftermarket.carviolation.bean;

import android.util.Pair;

import java.util.ArrayList;

/**
 * 获取A-Z的排序列表跟其副地址数
 */
public class CityListBean {
    /**
     * The order of this array sets the order of the sections in the result. Each entry needs a
     * matching branch in getAllData, or that letter is silently left out.
     */
    private static String[] titles = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * The response and its getCityList() must not be null, since the first branch calls
     * getCityList() on them without a check. With an empty response, each letter is skipped and
     * the result is an empty list, not null.
     */
    public static ArrayList<Pair<String, ArrayList<String>>> getAllData(CarOrganzationListResponse mCarOrganzationListResponse) {
        // A fresh list on each call, so callers may change it without affecting later calls.
        ArrayList<Pair<String, ArrayList<String>>> res = new ArrayList<Pair<String, ArrayList<String>>>();

        // 26 iterations, one per letter, and no letter is visited twice, so no section is
        // duplicated.
        for (int i = 0; i < titles.length; i++) {
            String title = titles[i];
            // The letter picks which getter of the city list to call. The branches differ only in
            // that getter, so a new letter needs both an array entry and a branch here.
            if (title.equals("A")) {
                // getCityList() is called again in every branch, so the same response object is
                // read 26 times in one pass.
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getA();
                // Null and empty lists are both skipped. For example, if getA() returns an empty
                // list and getB() returns ["Baoding"], the result starts with ("B", ["Baoding"])
                // and has no "A" section.
                if (content == null || content.size() <= 0) {
                    continue;
                }

                // The list from the response goes straight into the pair, without sorting or
                // removing duplicates, so names keep the server's order within a section.
                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("B")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getB();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("C")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getC();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("D")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getD();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("E")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getE();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("F")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getF();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("G")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getG();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("H")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getH();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("I")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getI();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("J")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getJ();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("K")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getK();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("L")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getL();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("M")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getM();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("N")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getN();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("O")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getO();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("P")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getP();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("Q")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getQ();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("R")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getR();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("S")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getS();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("T")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getT();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("U")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getU();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("V")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getV();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("W")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getW();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("X")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getX();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("Y")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getY();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            } else if (title.equals("Z")) {
                ArrayList<String> content = mCarOrganzationListResponse.getCityList().getZ();
                if (content == null || content.size() <= 0) {
                    continue;
                }

                Pair<String, ArrayList<String>> selection = getSelection(title, content);
                res.add(selection);
            }
        }
        // Sections are appended in the array's order, so the result is already alphabetical. If
        // only "C" and "S" have cities, it has two pairs, "C" first and then "S".
        return res;
    }

    /**
     * Wraps the letter and its list as the pair's first and second values.
     */
    private static Pair<String, ArrayList<String>> getSelection(String title, ArrayList<String> mCarPayInfoBean) {
        return new Pair<String, ArrayList<String>>(title, mCarPayInfoBean);
    }
}

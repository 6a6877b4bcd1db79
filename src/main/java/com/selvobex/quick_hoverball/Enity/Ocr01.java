/*
 * Reply of object recognition as Gson maps it: a count and a list of ResultBean entries, each with
 * keyword, root and score.
 */
package com.selvobex.quick_hoverball.Enity;

import java.util.List;

/**
 * Object recognition reply, filled by Gson.
 */
public class Ocr01 {
    /**
     * There are no setters because Gson writes the private fields directly, matching JSON keys to
     * field names exactly.
     */
    private int result_num;
    /**
     * Stays null when the reply has no result key, since Gson leaves absent fields at their
     * defaults.
     */
    private List<ResultBean> result;

    public int getResult_num() {
        return result_num;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String keyword;
        private String root;
        private double score;

        public String getKeyword() {
            return keyword;
        }

        public String getRoot() {
            return root;
        }

        public double getScore() {
            return score;
        }
    }
}

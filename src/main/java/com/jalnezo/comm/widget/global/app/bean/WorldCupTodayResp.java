/*
 * Read-only nested beans for the World Cup response, three levels deep. The top level holds code,
 * msg and data; data holds the name and the todayMath wrapper; that wrapper holds the list of
 * matches. Any level is null if the body omits it, so a reader must check getData, getTodayMath
 * and getMatchItemList in turn before using the matches.
 */
package com.jalnezo.comm.widget.global.app.bean;

import java.util.List;

/** Today's World Cup matches from the app's server: {code, msg, data: {name, todayMath: {matchItemList}}}. */
public class WorldCupTodayResp {
    /**
     * code is an Integer rather than an int, so a response without a code reads as null instead of
     * 0.
     */
    private Integer code;
    private String msg;
    private DataDTO data;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataDTO getData() {
        return data;
    }

    /** The cup's name and today's matches. */
    public static class DataDTO {
        private String name;
        private TodayMathDTO todayMath;

        public String getName() {
            return name;
        }

        public TodayMathDTO getTodayMath() {
            return todayMath;
        }

        public static class TodayMathDTO {
            /**
             * Null when todayMath has no matchItemList key; an empty array gives an empty list.
             */
            private List<MatchItemListDTO> matchItemList;

            public List<MatchItemListDTO> getMatchItemList() {
                return matchItemList;
            }

            /** A match: the two teams (name, score, crest's address), its round, status, time and live page. */
            public static class MatchItemListDTO {
                private String teamName1;
                /**
                 * Scores, status and time are kept as strings exactly as received; nothing here
                 * turns them into numbers or times.
                 */
                private String teamScore1;
                private String teamUrl1;
                private String lineClamp;
                private String status;
                private String time;
                private String teamName2;
                private String teamScore2;
                private String teamUrl2;
                private String liveUrl;

                public String getTeamName1() {
                    return teamName1;
                }

                public String getTeamScore1() {
                    return teamScore1;
                }

                public String getTeamUrl1() {
                    return teamUrl1;
                }

                public String getLineClamp() {
                    return lineClamp;
                }

                public String getStatus() {
                    return status;
                }

                public String getTime() {
                    return time;
                }

                public String getTeamName2() {
                    return teamName2;
                }

                public String getTeamScore2() {
                    return teamScore2;
                }

                public String getTeamUrl2() {
                    return teamUrl2;
                }

                public String getLiveUrl() {
                    return liveUrl;
                }
            }
        }
    }
}

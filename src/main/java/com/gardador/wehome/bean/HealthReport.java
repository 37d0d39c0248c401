/*
 * Holds a health report response as plain fields that Gson fills from JSON and that callers read
 * back through getters. The outer class carries a list of DataBean entries. Each entry groups its
 * figures into nested beans for sleep stages, monitoring totals, user details, breathing, heart
 * rate, breathing events, sleep ranges and body motion. Gson writes the fields directly, so with
 * default field naming each JSON key must match a field name, except for the one key remapped with
 * SerializedName. No method computes or validates anything: getters return the stored references
 * and setters replace them.
 */
package com.gardador.wehome.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HealthReport extends ResultBean {


    /**
     * Stays null when the response has no data key. The getter hands out this same list object, so
     * a caller that adds or removes elements through it changes this report.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Declared static so Gson can build entries without an enclosing HealthReport instance. An
     * inner, non-static class would need an outer object that the JSON cannot supply.
     */
    public static class DataBean {

        /**
         * Numeric-looking values such as this one are kept as text exactly as received. A caller
         * that needs a number must parse it and handle null, an empty string or a non-numeric
         * value itself.
         */
        private String score;
        private String name;
        /**
         * Each nested bean field is null when its JSON object is missing. Callers must null-check
         * before chaining, for example getSleepStagesInfo().getN1Time().
         */
        private SleepStagesInfoBean sleepStagesInfo;
        private DementiaBean dementia;
        private MonitorInfoBean monitorInfo;
        private UserInfoBean userInfo;
        private BreathInfoBean breathInfo;
        private HeartInfoBean heartInfo;
        private BreathEventBean breathEvent;
        /**
         * A primitive int, so a missing errorCode key leaves 0. A response without the key reads
         * the same as one that sends 0.
         */
        private int errorCode;
        /**
         * Elements are SleepRangesBean objects in the order the JSON array lists them. Nothing
         * here sorts them or checks that the ranges do not overlap.
         */
        private List<SleepRangesBean> sleepRanges;
        private List<BodyMotionPictureDataListBean> bodyMotionPictureDataList;

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public SleepStagesInfoBean getSleepStagesInfo() {
            return sleepStagesInfo;
        }

        public void setSleepStagesInfo(SleepStagesInfoBean sleepStagesInfo) {
            this.sleepStagesInfo = sleepStagesInfo;
        }

        public DementiaBean getDementia() {
            return dementia;
        }

        public void setDementia(DementiaBean dementia) {
            this.dementia = dementia;
        }

        public MonitorInfoBean getMonitorInfo() {
            return monitorInfo;
        }

        public void setMonitorInfo(MonitorInfoBean monitorInfo) {
            this.monitorInfo = monitorInfo;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public BreathInfoBean getBreathInfo() {
            return breathInfo;
        }

        public void setBreathInfo(BreathInfoBean breathInfo) {
            this.breathInfo = breathInfo;
        }

        public HeartInfoBean getHeartInfo() {
            return heartInfo;
        }

        public void setHeartInfo(HeartInfoBean heartInfo) {
            this.heartInfo = heartInfo;
        }

        public BreathEventBean getBreathEvent() {
            return breathEvent;
        }

        public void setBreathEvent(BreathEventBean breathEvent) {
            this.breathEvent = breathEvent;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public List<SleepRangesBean> getSleepRanges() {
            return sleepRanges;
        }

        /**
         * Stores the given list itself, so later changes the caller makes to that list show up in
         * this entry.
         */
        public void setSleepRanges(List<SleepRangesBean> sleepRanges) {
            this.sleepRanges = sleepRanges;
        }

        public List<BodyMotionPictureDataListBean> getBodyMotionPictureDataList() {
            return bodyMotionPictureDataList;
        }

        public void setBodyMotionPictureDataList(List<BodyMotionPictureDataListBean> bodyMotionPictureDataList) {
            this.bodyMotionPictureDataList = bodyMotionPictureDataList;
        }

        /**
         * All eleven values are Strings, paired as Time and Percent figures. Nothing here checks
         * that the percents add up or that they agree with the times; callers must parse each one
         * and must expect null when a key is missing.
         */
        public static class SleepStagesInfoBean {

            private String wakeupTime;
            private String n1Time;
            private String n3Percent;
            private String n1Percent;
            private String rPercent;
            private String n12Percent;
            private String n2Time;
            private String rTime;
            private String n12Time;
            private String n2Percent;
            private String n3Time;

            public String getWakeupTime() {
                return wakeupTime;
            }

            public void setWakeupTime(String wakeupTime) {
                this.wakeupTime = wakeupTime;
            }

            public String getN1Time() {
                return n1Time;
            }

            public void setN1Time(String n1Time) {
                this.n1Time = n1Time;
            }

            public String getN3Percent() {
                return n3Percent;
            }

            public void setN3Percent(String n3Percent) {
                this.n3Percent = n3Percent;
            }

            public String getN1Percent() {
                return n1Percent;
            }

            public void setN1Percent(String n1Percent) {
                this.n1Percent = n1Percent;
            }

            /**
             * Gson matches the JSON key rPercent through the field, not through this accessor. The
             * capital R in getRPercent has no effect on parsing.
             */
            public String getRPercent() {
                return rPercent;
            }

            public void setRPercent(String rPercent) {
                this.rPercent = rPercent;
            }

            public String getN12Percent() {
                return n12Percent;
            }

            public void setN12Percent(String n12Percent) {
                this.n12Percent = n12Percent;
            }

            public String getN2Time() {
                return n2Time;
            }

            public void setN2Time(String n2Time) {
                this.n2Time = n2Time;
            }

            public String getRTime() {
                return rTime;
            }

            public void setRTime(String rTime) {
                this.rTime = rTime;
            }

            public String getN12Time() {
                return n12Time;
            }

            public void setN12Time(String n12Time) {
                this.n12Time = n12Time;
            }

            public String getN2Percent() {
                return n2Percent;
            }

            public void setN2Percent(String n2Percent) {
                this.n2Percent = n2Percent;
            }

            public String getN3Time() {
                return n3Time;
            }

            public void setN3Time(String n3Time) {
                this.n3Time = n3Time;
            }
        }

        /**
         * Two string values whose JSON keys are taken from the field names aDementia and
         * lDementia. The accessors capitalise the first letter, but that does not change the keys.
         */
        public static class DementiaBean {

            private String aDementia;
            private String lDementia;

            public String getADementia() {
                return aDementia;
            }

            public void setADementia(String aDementia) {
                this.aDementia = aDementia;
            }

            public String getLDementia() {
                return lDementia;
            }

            public void setLDementia(String lDementia) {
                this.lDementia = lDementia;
            }
        }

        /**
         * Mixes two int counters with Strings for every other figure. Counts missing from the JSON
         * become 0, while missing strings stay null.
         */
        public static class MonitorInfoBean {

            private String sleepEfficiency;
            private String reportNum;
            private String totalSleepTime;
            private String sleepHideTime;
            private String rHideTime;
            private String offBedTime;
            private String goBedTime;
            private String totalRecordTime;
            private String wakingTime;
            /**
             * Defaults to 0 when absent, so "no off-bed events" and "key not sent" cannot be told
             * apart.
             */
            private int offBedCount;
            private String inBedTime;
            /**
             * Kept as raw text. No date parsing happens here, so its format is whatever the
             * response sends.
             */
            private String monitorDate;
            private int wakingCount;

            public String getSleepEfficiency() {
                return sleepEfficiency;
            }

            public void setSleepEfficiency(String sleepEfficiency) {
                this.sleepEfficiency = sleepEfficiency;
            }

            public String getReportNum() {
                return reportNum;
            }

            public void setReportNum(String reportNum) {
                this.reportNum = reportNum;
            }

            public String getTotalSleepTime() {
                return totalSleepTime;
            }

            public void setTotalSleepTime(String totalSleepTime) {
                this.totalSleepTime = totalSleepTime;
            }

            public String getSleepHideTime() {
                return sleepHideTime;
            }

            public void setSleepHideTime(String sleepHideTime) {
                this.sleepHideTime = sleepHideTime;
            }

            public String getRHideTime() {
                return rHideTime;
            }

            public void setRHideTime(String rHideTime) {
                this.rHideTime = rHideTime;
            }

            public String getOffBedTime() {
                return offBedTime;
            }

            public void setOffBedTime(String offBedTime) {
                this.offBedTime = offBedTime;
            }

            public String getGoBedTime() {
                return goBedTime;
            }

            public void setGoBedTime(String goBedTime) {
                this.goBedTime = goBedTime;
            }

            public String getTotalRecordTime() {
                return totalRecordTime;
            }

            public void setTotalRecordTime(String totalRecordTime) {
                this.totalRecordTime = totalRecordTime;
            }

            public String getWakingTime() {
                return wakingTime;
            }

            public void setWakingTime(String wakingTime) {
                this.wakingTime = wakingTime;
            }

            public int getOffBedCount() {
                return offBedCount;
            }

            public void setOffBedCount(int offBedCount) {
                this.offBedCount = offBedCount;
            }

            public String getInBedTime() {
                return inBedTime;
            }

            public void setInBedTime(String inBedTime) {
                this.inBedTime = inBedTime;
            }

            public String getMonitorDate() {
                return monitorDate;
            }

            public void setMonitorDate(String monitorDate) {
                this.monitorDate = monitorDate;
            }

            public int getWakingCount() {
                return wakingCount;
            }

            public void setWakingCount(int wakingCount) {
                this.wakingCount = wakingCount;
            }
        }

        /**
         * Weight, sex and age arrive as Strings and are not converted. An empty or null value
         * passes through unchanged.
         */
        public static class UserInfoBean {

            private String weight;
            private String sex;
            /**
             * SerializedName binds the JSON key name to the field nameX. Renaming the Java field
             * or its accessors leaves parsing intact, but removing the annotation would make Gson
             * look for a key called nameX and leave this null.
             */
            @SerializedName(value = "name")
            private String nameX;
            private String age;

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getNameX() {
                return nameX;
            }

            public void setNameX(String nameX) {
                this.nameX = nameX;
            }

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
                this.age = age;
            }
        }

        /**
         * Scalar breath figures are Strings. The sampled series sits in breathPictureDataList.
         */
        public static class BreathInfoBean {

            private String maxBreathCount;
            private String avgBreathCount;
            private String breathVariationIndex;
            private String minBreathCount;
            private List<BreathPictureDataListBean> breathPictureDataList;
            /**
             * With an unknown element type, Gson fills this with its generic values: JSON numbers
             * become Double, objects become maps and arrays become lists. A caller must cast each
             * element after checking its type.
             */
            private List<?> noBreathingTimeList;

            public String getMaxBreathCount() {
                return maxBreathCount;
            }

            public void setMaxBreathCount(String maxBreathCount) {
                this.maxBreathCount = maxBreathCount;
            }

            public String getAvgBreathCount() {
                return avgBreathCount;
            }

            public void setAvgBreathCount(String avgBreathCount) {
                this.avgBreathCount = avgBreathCount;
            }

            public String getBreathVariationIndex() {
                return breathVariationIndex;
            }

            public void setBreathVariationIndex(String breathVariationIndex) {
                this.breathVariationIndex = breathVariationIndex;
            }

            public String getMinBreathCount() {
                return minBreathCount;
            }

            public void setMinBreathCount(String minBreathCount) {
                this.minBreathCount = minBreathCount;
            }

            public List<BreathPictureDataListBean> getBreathPictureDataList() {
                return breathPictureDataList;
            }

            public void setBreathPictureDataList(List<BreathPictureDataListBean> breathPictureDataList) {
                this.breathPictureDataList = breathPictureDataList;
            }

            public List<?> getNoBreathingTimeList() {
                return noBreathingTimeList;
            }

            public void setNoBreathingTimeList(List<?> noBreathingTimeList) {
                this.noBreathingTimeList = noBreathingTimeList;
            }

            /**
             * Holds two parallel lists, one of integer counts and one of time strings. Nothing
             * here checks that the lists have equal length, so code that pairs them by index must
             * guard against a mismatch or a null list.
             */
            public static class BreathPictureDataListBean {
                private List<Integer> breathCountList;
                private List<String> breathTimeList;

                public List<Integer> getBreathCountList() {
                    return breathCountList;
                }

                public void setBreathCountList(List<Integer> breathCountList) {
                    this.breathCountList = breathCountList;
                }

                public List<String> getBreathTimeList() {
                    return breathTimeList;
                }

                public void setBreathTimeList(List<String> breathTimeList) {
                    this.breathTimeList = breathTimeList;
                }
            }
        }

        /**
         * Has the same shape as BreathInfoBean, without the no-breathing list: min, max, average
         * and variation as Strings, plus a series list.
         */
        public static class HeartInfoBean {

            private String maxHeartCount;
            private String heartVariationIndex;
            private String avgHeartCount;
            private String minHeartCount;
            private List<HeartPictureDataListBean> heartPictureDataList;

            public String getMaxHeartCount() {
                return maxHeartCount;
            }

            public void setMaxHeartCount(String maxHeartCount) {
                this.maxHeartCount = maxHeartCount;
            }

            public String getHeartVariationIndex() {
                return heartVariationIndex;
            }

            public void setHeartVariationIndex(String heartVariationIndex) {
                this.heartVariationIndex = heartVariationIndex;
            }

            public String getAvgHeartCount() {
                return avgHeartCount;
            }

            public void setAvgHeartCount(String avgHeartCount) {
                this.avgHeartCount = avgHeartCount;
            }

            public String getMinHeartCount() {
                return minHeartCount;
            }

            public void setMinHeartCount(String minHeartCount) {
                this.minHeartCount = minHeartCount;
            }

            public List<HeartPictureDataListBean> getHeartPictureDataList() {
                return heartPictureDataList;
            }

            public void setHeartPictureDataList(List<HeartPictureDataListBean> heartPictureDataList) {
                this.heartPictureDataList = heartPictureDataList;
            }

            /**
             * The count list and the time list are filled independently. Pair them by index only
             * after checking that both are non-null and the same size.
             */
            public static class HeartPictureDataListBean {
                private List<Integer> heartCountList;
                private List<String> heartTimeList;

                public List<Integer> getHeartCountList() {
                    return heartCountList;
                }

                public void setHeartCountList(List<Integer> heartCountList) {
                    this.heartCountList = heartCountList;
                }

                public List<String> getHeartTimeList() {
                    return heartTimeList;
                }

                public void setHeartTimeList(List<String> heartTimeList) {
                    this.heartTimeList = heartTimeList;
                }
            }
        }

        /**
         * All sixteen values, counts included, are Strings. Nothing here checks that the total
         * figures match the block, mid and mix figures; a caller must parse and compare them
         * itself.
         */
        public static class BreathEventBean {

            private String blockMaxTime;
            private String totalMaxTime;
            private String midAvgTime;
            private String mixMaxTime;
            private String totalAvgTime;
            private String blockAvgTime;
            /**
             * The JSON key keeps the upper-case suffix exactly as totalAHI. Gson matches field
             * names case-sensitively, so a key sent as totalAhi would leave this null.
             */
            private String totalAHI;
            private String blockAHI;
            private String midAHI;
            private String midMaxTime;
            private String mixCount;
            private String blockCount;
            private String midCount;
            private String mixAHI;
            private String totalCount;
            private String mixAvgTime;

            public String getBlockMaxTime() {
                return blockMaxTime;
            }

            public void setBlockMaxTime(String blockMaxTime) {
                this.blockMaxTime = blockMaxTime;
            }

            public String getTotalMaxTime() {
                return totalMaxTime;
            }

            public void setTotalMaxTime(String totalMaxTime) {
                this.totalMaxTime = totalMaxTime;
            }

            public String getMidAvgTime() {
                return midAvgTime;
            }

            public void setMidAvgTime(String midAvgTime) {
                this.midAvgTime = midAvgTime;
            }

            public String getMixMaxTime() {
                return mixMaxTime;
            }

            public void setMixMaxTime(String mixMaxTime) {
                this.mixMaxTime = mixMaxTime;
            }

            public String getTotalAvgTime() {
                return totalAvgTime;
            }

            public void setTotalAvgTime(String totalAvgTime) {
                this.totalAvgTime = totalAvgTime;
            }

            public String getBlockAvgTime() {
                return blockAvgTime;
            }

            public void setBlockAvgTime(String blockAvgTime) {
                this.blockAvgTime = blockAvgTime;
            }

            public String getTotalAHI() {
                return totalAHI;
            }

            public void setTotalAHI(String totalAHI) {
                this.totalAHI = totalAHI;
            }

            public String getBlockAHI() {
                return blockAHI;
            }

            public void setBlockAHI(String blockAHI) {
                this.blockAHI = blockAHI;
            }

            public String getMidAHI() {
                return midAHI;
            }

            public void setMidAHI(String midAHI) {
                this.midAHI = midAHI;
            }

            public String getMidMaxTime() {
                return midMaxTime;
            }

            public void setMidMaxTime(String midMaxTime) {
                this.midMaxTime = midMaxTime;
            }

            public String getMixCount() {
                return mixCount;
            }

            public void setMixCount(String mixCount) {
                this.mixCount = mixCount;
            }

            public String getBlockCount() {
                return blockCount;
            }

            public void setBlockCount(String blockCount) {
                this.blockCount = blockCount;
            }

            public String getMidCount() {
                return midCount;
            }

            public void setMidCount(String midCount) {
                this.midCount = midCount;
            }

            public String getMixAHI() {
                return mixAHI;
            }

            public void setMixAHI(String mixAHI) {
                this.mixAHI = mixAHI;
            }

            public String getTotalCount() {
                return totalCount;
            }

            public void setTotalCount(String totalCount) {
                this.totalCount = totalCount;
            }

            public String getMixAvgTime() {
                return mixAvgTime;
            }

            public void setMixAvgTime(String mixAvgTime) {
                this.mixAvgTime = mixAvgTime;
            }
        }

        /**
         * Start and end stay as text and are never compared, so an end before a start is accepted
         * as given.
         */
        public static class SleepRangesBean {

            private String startTime;
            /**
             * An int, so a missing sleepStatus key reads as 0, the same as an explicit 0.
             */
            private int sleepStatus;
            private String endTime;

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public int getSleepStatus() {
                return sleepStatus;
            }

            public void setSleepStatus(int sleepStatus) {
                this.sleepStatus = sleepStatus;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }

        /**
         * Another pair of parallel lists, counts and times, with no check on matching lengths.
         */
        public static class BodyMotionPictureDataListBean {

            private List<Integer> bodyMotionCountList;
            private List<String> bodyMotionTimeList;

            public List<Integer> getBodyMotionCountList() {
                return bodyMotionCountList;
            }

            public void setBodyMotionCountList(List<Integer> bodyMotionCountList) {
                this.bodyMotionCountList = bodyMotionCountList;
            }

            public List<String> getBodyMotionTimeList() {
                return bodyMotionTimeList;
            }

            public void setBodyMotionTimeList(List<String> bodyMotionTimeList) {
                this.bodyMotionTimeList = bodyMotionTimeList;
            }
        }
    }
}

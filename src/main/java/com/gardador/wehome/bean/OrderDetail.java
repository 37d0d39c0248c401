/*
 * Models one order's full detail as a tree: a single DataBean with customer, engineer and electron
 * objects, equipment and replacement lists, a maintenance report with pictures, comments with
 * pictures, the order info, the user's review and a list of work-time entries. The outer objects
 * are read-only, while the equipment and replacement records have setters so their fields can be
 * rewritten in place. Time values are longs and star, state and oid are ints; everything else is a
 * string.
 */
package com.gardador.wehome.bean;

import java.util.List;

public class OrderDetail {
    private DataBean data;
    public DataBean getData() { return data; }
    public static class DataBean {
        /**
         * Each nested bean or list stays null if never set, and a chained call such as
         * getCustomer().getTName() then throws NullPointerException.
         */
        private CustomerBean customer;
        private ElectronBean electron;
        private EngineerBean engineer;
        private List<EquipmentRecordsBean> equipmentRecords;
        private MaintenanceReportBean maintenanceReport;
        private List<OrderCommentsBean> orderComments;
        private OrderInfoBean orderInfo;
        private OrderUserReviewsBean orderUserReviews;
        private List<WorkTimesBean> workTimes;
        public CustomerBean getCustomer() { return customer; }
        public ElectronBean getElectron() { return electron; }
        public EngineerBean getEngineer() { return engineer; }
        public List<EquipmentRecordsBean> getEquipmentRecords() { return equipmentRecords; }
        public MaintenanceReportBean getMaintenanceReport() { return maintenanceReport; }
        public List<OrderCommentsBean> getOrderComments() { return orderComments; }
        public OrderInfoBean getOrderInfo() { return orderInfo; }
        public OrderUserReviewsBean getOrderUserReviews() { return orderUserReviews; }
        public List<WorkTimesBean> getWorkTimes() { return workTimes; }
        /**
         * Getters are getTName and getTTel, with the leading lower-case t raised to upper case.
         */
        public static class CustomerBean {
            private String tName;
            private String tTel;
            public String getTName() { return tName; }
            public String getTTel() { return tTel; }
        }
        /**
         * Holds only one address string.
         */
        public static class ElectronBean {
            private String electronAddress;
            public String getElectronAddress() { return electronAddress; }
        }
        /**
         * Mirrors CustomerBean: eName and eTel are read through getEName and getETel.
         */
        public static class EngineerBean {
            private String eName;
            private String eTel;
            public String getEName() { return eName; }
            public String getETel() { return eTel; }
        }
        /**
         * The only direct child record with setters for every field; number is a string, so no
         * numeric parsing happens here.
         */
        public static class EquipmentRecordsBean {
            private String brandName;
            private String categoryName;
            private String number;
            private String problem;
            private String sensorName;
            public String getBrandName() { return brandName; }
            public void setBrandName(String brandName) { this.brandName = brandName; }
            public String getCategoryName() { return categoryName; }
            public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
            public String getNumber() { return number; }
            public void setNumber(String number) { this.number = number; }
            public String getProblem() { return problem; }
            public void setProblem(String problem) { this.problem = problem; }
            public String getSensorName() { return sensorName; }
            public void setSensorName(String sensorName) { this.sensorName = sensorName; }
        }
        /**
         * problems is a list of strings while replace and solution are single strings; the
         * replacement list and picture list use their own nested types.
         */
        public static class MaintenanceReportBean {
            private String fnName;
            private List<String> problems;
            private String replace;
            private List<ReplaceEquipmentsBean> replaceEquipments;
            private List<ReportPicturesBean> reportPictures;
            private String seName;
            private String solution;
            public String getFnName() { return fnName; }
            public List<String> getProblems() { return problems; }
            public String getReplace() { return replace; }
            public List<ReplaceEquipmentsBean> getReplaceEquipments() { return replaceEquipments; }
            public List<ReportPicturesBean> getReportPictures() { return reportPictures; }
            public String getSeName() { return seName; }
            public String getSolution() { return solution; }
            /**
             * Same four fields as EquipmentRecordsBean minus problem, but a separate type, so
             * values must be copied field by field between the two.
             */
            public static class ReplaceEquipmentsBean {
                private String brandName;
                private String categoryName;
                private String number;
                private String sensorName;
                public String getBrandName() { return brandName; }
                public void setBrandName(String brandName) { this.brandName = brandName; }
                public String getCategoryName() { return categoryName; }
                public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
                public String getNumber() { return number; }
                public void setNumber(String number) { this.number = number; }
                public String getSensorName() { return sensorName; }
                public void setSensorName(String sensorName) { this.sensorName = sensorName; }
            }
            /**
             * Each picture is just an address string; ReportPicturesBean and CommentPicturesBean
             * have the same shape yet are distinct types.
             */
            public static class ReportPicturesBean {
                private String address;
                public String getAddress() { return address; }
            }
        }
        /**
         * A comment with its text, a list of pictures and a long establish value; the picture list
         * is null when never set.
         */
        public static class OrderCommentsBean {
            private List<CommentPicturesBean> commentPictures;
            private String content;
            private long establish;
            public List<CommentPicturesBean> getCommentPictures() { return commentPictures; }
            public String getContent() { return content; }
            public long getEstablish() { return establish; }
            public static class CommentPicturesBean {
                private String address;
                public String getAddress() { return address; }
            }
        }
        /**
         * The order header: bespeakTime and establish are longs, oid and state are ints, and all
         * other fields are strings; none can be changed after loading.
         */
        public static class OrderInfoBean {
            private String address;
            private long bespeakTime;
            private String description;
            private long establish;
            private int oid;
            private String reason;
            private int state;
            private String tel;
            private String title;
            private String workContactsName;
            public String getAddress() { return address; }
            public long getBespeakTime() { return bespeakTime; }
            public String getDescription() { return description; }
            public long getEstablish() { return establish; }
            public int getOid() { return oid; }
            public String getReason() { return reason; }
            public int getState() { return state; }
            public String getTel() { return tel; }
            public String getTitle() { return title; }
            public String getWorkContactsName() { return workContactsName; }
        }
        /**
         * A review text plus an int star value; no range for star is enforced here.
         */
        public static class OrderUserReviewsBean {
            private String content;
            private int star;
            public String getContent() { return content; }
            public int getStar() { return star; }
        }
        /**
         * Pairs a long establish value with an int state; the list in DataBean keeps whatever
         * order it was given.
         */
        public static class WorkTimesBean {
            private long establish;
            private int state;
            public long getEstablish() { return establish; }
            public int getState() { return state; }
        }
    }
}

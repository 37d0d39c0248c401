/*
 * Describes one lottery result with mutable string fields and an array of numbers, and orders
 * results by a pos value that only setPos writes and only compareTo reads.
 */
package com.gardador.wehome.bean;

public class Lottery implements Comparable<Lottery> {
    private String lottery_date;
    private String lottery_name;
    private String lottery_no;
    private String lottery_pool_amount;
    /**
     * getNums and setNums pass the array reference straight through, so changes to the array are
     * visible on both sides.
     */
    private String[] nums;
    private int pos;
    private String type;
    public String getLottery_date() { return lottery_date; }
    public void setLottery_date(String lottery_date) { this.lottery_date = lottery_date; }
    public String getLottery_name() { return lottery_name; }
    public void setLottery_name(String lottery_name) { this.lottery_name = lottery_name; }
    public String getLottery_no() { return lottery_no; }
    public void setLottery_no(String lottery_no) { this.lottery_no = lottery_no; }
    public String getLottery_pool_amount() { return lottery_pool_amount; }
    public void setLottery_pool_amount(String lottery_pool_amount) { this.lottery_pool_amount = lottery_pool_amount; }
    public String[] getNums() { return nums; }
    public void setNums(String[] nums) { this.nums = nums; }
    public void setPos(int pos) { this.pos = pos; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    /**
     * Sorts ascending by pos: pos 2 against pos 5 gives -3, so the first sorts earlier; equal
     * positions give 0.
     */
    public int compareTo(Lottery o) { return pos - o.pos; }
}

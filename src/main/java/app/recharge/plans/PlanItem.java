/*
 * Plain holder for one recharge plan's display text and plan name, read by PlanAdapter and
 * PlanClickListener.
 */
package app.recharge.plans;

public class PlanItem {
    public String amount,validity,brief,planName;

    public PlanItem(String amount, String validity, String brief,String planName) {
        this.amount = amount;
        this.validity = validity;
        this.brief = brief;
        this.planName=planName;
    }
}

/*
 * Holds one DTH pack row: cast, channel and price text, plus a selected flag that
 * PackCheckListener writes and DthPackAdapter reads when binding.
 */
package app.recharge.plans;

public class DthPack {

    public String cast;
    public String channel;
    public String price;
    public boolean selected;


    public DthPack(String cast,String channel,String price,boolean selected) {

        this.cast = cast;
        this.channel = channel;
        this.price = price;
        this.selected = selected;
    }




    public String getCast() {
        return cast;
    }

    public String getChannel() {
        return channel;
    }


    public String getPrice() {
        return price;
    }

}

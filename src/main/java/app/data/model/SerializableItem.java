/*
 * Name and number pair that implements Serializable, so it can be passed where a Serializable is
 * needed, such as a Bundle extra.
 */
package app.data.model;

import java.io.Serializable;

public class SerializableItem implements Serializable {
    public String name;
    public String number;

    public String getNumber() {
        return number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}

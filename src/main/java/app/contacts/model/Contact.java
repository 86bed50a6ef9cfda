/*
 * A contact row with name, number, label, email, photo, a checked flag and a filter mode. Two
 * contacts count as equal only by their number strings.
 */
package app.contacts.model;

public class Contact {
    public Contact() {
        isChecked = false;
        filterMode = "all"; // default
    }

    public String displayName;
    public String number;
    public String label;
    public String email;
    public String photoUri;
    public boolean isChecked;
    public String filterMode;

    @Override
    public boolean equals(Object object) {
        if (object == null || !(object instanceof Contact)) {
            return false;
        }
        // Names and other fields are ignored. The number on this instance must be set before
        // comparing, because equals is called on it directly.
        return number.equals(((Contact) object).number);
    }

    @Override
    public String toString() {
        return "Contact{" +
                "name='" + displayName + '\'' +
                ", number='" + number + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}

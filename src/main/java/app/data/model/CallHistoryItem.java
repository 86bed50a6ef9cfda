/*
 * A plain holder that CallsFragment.readCallLog fills through the setters and that the list
 * adapters read through the public fields. Every value is display text. type is null for call
 * types outside the four CallsFragment.typeName names.
 */
package app.data.model;

/** One call-log entry: who, when, which type (INCOMING, OUTGOING, MISSED, REJECTED) and how long. */
public class CallHistoryItem {
    public String name;
    public String number;
    public String date;
    public String time;
    public String type;
    /**
     * Holds the provider's duration column exactly as returned: seconds, as text.
     */
    public String duration;

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }
}

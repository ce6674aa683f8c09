/*
 * Holds one row of the history list, all fields final. A row is either a scanned entry with its
 * Result, display strings, image bytes, favourite flag and id, or a separator that carries only a
 * header label in displayDate with isSeparator true.
 */
package com.google.android.history;

import com.google.zxing.Result;

public final class HistoryItem {
    private final String display;
    private final String displayDate;
    private final String details;
    private final String fev_flag;
    private final String formate;
    private final byte[] image;
    private final boolean isSeparator;
    private final Result result;
    private final String type;
    private final String id;

    public String getId() {
        return this.id;
    }

    public String getFev_flag() {
        return this.fev_flag;
    }

    /**
     * The parameter order differs from the field order above. Callers pass ten positional
     * arguments, and separator items pass null for the first eight.
     */
    public HistoryItem(Result result, String formate, String id, String type, String display, String fev_flag, String details, byte[] image, String displayDate, boolean isSeparator) {
        this.isSeparator = isSeparator;
        this.displayDate = displayDate;
        this.result = result;
        this.display = display;
        this.details = details;
        this.image = image;
        this.type = type;
        this.fev_flag = fev_flag;
        this.id = id;
        this.formate = formate;
    }

    public String getFormate() {
        return this.formate;
    }

    public String getDisplay() {
        return this.display;
    }

    public String getDetails() {
        return this.details;
    }

    public String getType() {
        return this.type;
    }

    public Result getResult() {
        return this.result;
    }

    public byte[] getImage() {
        return this.image;
    }

    /**
     * Builds the row text from display when it is non-empty, otherwise from the Result's text. It
     * then appends " : " and details when details is non-empty, so display "Shop" with details
     * "42" gives "Shop : 42".
     */
    public String getDisplayAndDetails() {
        StringBuilder builder = new StringBuilder();
        String displayText = this.display;
        if (displayText == null || displayText.length() == 0) {
            builder.append(this.result.getText());
        } else {
            builder.append(this.display);
        }
        String detailsText = this.details;
        if (detailsText != null && detailsText.length() > 0) {
            builder.append(" : ").append(this.details);
        }
        return builder.toString();
    }

    public String getDisplayDate() {
        return this.displayDate;
    }

    public boolean isSeparator() {
        return this.isSeparator;
    }
}

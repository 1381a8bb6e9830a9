// Stand-in for MPAndroidChart 3.1.0 (com.github.mikephil.charting), which is not on Maven Central:
// real names, only the members the app calls; it keeps what it is given and draws nothing elaborate.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}

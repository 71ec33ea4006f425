package com.jalnezo.widget.sentence;

/** A sentence of the sentence service: its text and where it is from. */
public class Hitokoto {
    private String hitokoto;
    private String from;

    /**
     * Holds a sentence's text and its source. The class offers only getters and never sets either
     * field itself.
     */
    public String getHitokoto() {
        return hitokoto;
    }

    public String getFrom() {
        return from;
    }
}

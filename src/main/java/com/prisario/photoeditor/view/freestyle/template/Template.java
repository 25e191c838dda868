package com.prisario.photoeditor.view.freestyle.template;

import java.util.ArrayList;
import java.util.List;

/**
 * A freestyle placement for a number of photos: one card per photo, its centre (x, y as fractions
 * of the collage's width and height), its width (scale, a fraction of the collage's width) and
 * its rotation in degrees.
 */
public class Template {

    private int amount;
    private List<Card> cards = new ArrayList<>();

    public int getAmount() {
        return amount;
    }

    public List<Card> getCards() {
        return cards;
    }

    public static class Card {
        private float x;
        private float y;
        private float scale;
        private float rotation;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getScale() {
            return scale;
        }

        public float getRotation() {
            return rotation;
        }
    }
}

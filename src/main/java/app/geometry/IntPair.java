/*
 * Width and height pair of ints, set once in the constructor and exposed only through getters.
 */
package app.geometry;

public class IntPair {
    private int width;
    private int height;

    public IntPair(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

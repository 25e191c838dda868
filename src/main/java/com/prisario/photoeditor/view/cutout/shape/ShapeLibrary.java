package com.prisario.photoeditor.view.cutout.shape;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in cut-out shapes: circle, rounded square, heart, star and hexagon.
 */
public final class ShapeLibrary {

    private ShapeLibrary() {
    }

    public static List<ShapeEntity> getAll() {
        List<ShapeEntity> list = new ArrayList<>();
        list.add(new ShapeEntity("circle") {
            @Override
            public Path getPath(RectF b) {
                Path path = new Path();
                path.addOval(b, Path.Direction.CW);
                return path;
            }
        });
        list.add(new ShapeEntity("rounded") {
            @Override
            public Path getPath(RectF b) {
                Path path = new Path();
                float r = Math.min(b.width(), b.height()) / 6f;
                path.addRoundRect(b, r, r, Path.Direction.CW);
                return path;
            }
        });
        list.add(new ShapeEntity("heart") {
            @Override
            public Path getPath(RectF b) {
                Path path = new Path();
                float w = b.width();
                float h = b.height();
                path.moveTo(b.left + w / 2f, b.top + h * 0.95f);
                path.cubicTo(b.left - w * 0.1f, b.top + h * 0.55f, b.left + w * 0.05f, b.top - h * 0.05f,
                        b.left + w / 2f, b.top + h * 0.25f);
                path.cubicTo(b.left + w * 0.95f, b.top - h * 0.05f, b.left + w * 1.1f, b.top + h * 0.55f,
                        b.left + w / 2f, b.top + h * 0.95f);
                path.close();
                return path;
            }
        });
        list.add(polygon("star", 10, true));
        list.add(polygon("hexagon", 6, false));
        return list;
    }

    /** A regular polygon of n corners; a star alternates outer and inner corners. */
    private static ShapeEntity polygon(String name, final int n, final boolean star) {
        return new ShapeEntity(name) {
            @Override
            public Path getPath(RectF b) {
                Path path = new Path();
                float r = Math.min(b.width(), b.height()) / 2f;
                for (int i = 0; i < n; i++) {
                    double angle = -Math.PI / 2 + 2 * Math.PI * i / n;
                    float radius = star && i % 2 == 1 ? r * 0.45f : r;
                    float x = b.centerX() + (float) (radius * Math.cos(angle));
                    float y = b.centerY() + (float) (radius * Math.sin(angle));
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                return path;
            }
        };
    }
}

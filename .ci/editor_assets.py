#!/usr/bin/env python3
"""Writes the placeholder art of the editor's stickers, brushes and frames (developer tool, not run
by the build). Usage: python3 .ci/editor_assets.py   (from the project root)
Each picture is one plain shape of its own colour on a transparent ground (RGBA PNG):
  assets/draw/brush_*/icon, 0       bitmap-pen brushes: thumbnail and stamp
  assets/sticker/<group>/*.png      local sticker groups (config/local_sticker.json)
  assets/frame/<name>/frame.png     built-in frames: a coloured band round a transparent middle
  assets/text/preset_*.png          text preset thumbnails
  assets/mosaic/*.png               mosaic kinds (config/mosaic.xml)
  assets/font/<name>/preview        previews of the bundled fonts (their "font" files are copies of
                                    machine fonts: DejaVuSerif, DejaVuSansMono)
"""
import os, struct, zlib

ASSETS = 'src/main/assets'


def png(path, width, height, pixel):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    rows = b''.join(b'\0' + bytes(c for x in range(width) for c in pixel(x, y)) for y in range(height))
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + \
        struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def shape(path, size, rgb, kind):
    c = (size - 1) / 2
    def pixel(x, y):
        dx, dy = abs(x - c) / c, abs(y - c) / c
        inside = {'circle': dx * dx + dy * dy <= 0.8, 'square': max(dx, dy) <= 0.8,
                  'diamond': dx + dy <= 0.9, 'bar': dy <= 0.35}[kind]
        return rgb + (255,) if inside else (0, 0, 0, 0)
    png(path, size, size, pixel)


def frame(path, size, rgb, band):
    def pixel(x, y):
        edge = min(x, y, size - 1 - x, size - 1 - y)
        return rgb + (255,) if edge < band else (0, 0, 0, 0)
    png(path, size, size, pixel)


BRUSHES = {'brush_dot': ((255, 64, 64), 'circle'), 'brush_square': ((64, 96, 255), 'square'),
           'brush_diamond': ((255, 200, 0), 'diamond')}
for name, (rgb, kind) in BRUSHES.items():
    shape('%s/draw/%s/icon' % (ASSETS, name), 48, rgb, kind)
    shape('%s/draw/%s/0' % (ASSETS, name), 32, rgb, kind)

STICKERS = {'shapes': [((230, 40, 40), 'circle'), ((40, 160, 60), 'square'), ((40, 80, 230), 'diamond'),
                       ((250, 150, 0), 'bar')],
            'dots': [((160, 40, 200), 'circle'), ((0, 170, 170), 'circle'), ((120, 120, 120), 'circle')]}
for group, items in STICKERS.items():
    for i, (rgb, kind) in enumerate(items):
        shape('%s/sticker/%s/%d.png' % (ASSETS, group, i), 128, rgb, kind)

FRAMES = {'frame_red': (220, 30, 30), 'frame_green': (30, 180, 60), 'frame_blue': (30, 60, 220)}
for name, rgb in FRAMES.items():
    frame('%s/frame/%s/frame.png' % (ASSETS, name), 100, rgb, 8)
    frame('%s/frame/%s/preview' % (ASSETS, name), 48, rgb, 6)

PRESETS = [(255, 255, 255), (255, 220, 0), (255, 80, 80), (80, 200, 255)]
for i, rgb in enumerate(PRESETS):
    shape('%s/text/preset_%d.png' % (ASSETS, i), 64, rgb, 'bar')

FONTS = {'serif': (240, 240, 240), 'mono': (200, 230, 255)}
for name, rgb in FONTS.items():
    shape('%s/font/%s/preview' % (ASSETS, name), 96, rgb, 'bar')

MOSAICS = {'pixel': ((90, 90, 200), 'square'), 'triangle': ((200, 120, 60), 'diamond'),
           'tile': ((60, 170, 120), 'circle')}
for name, (rgb, kind) in MOSAICS.items():
    shape('%s/mosaic/%s.png' % (ASSETS, name), 48, rgb, kind)

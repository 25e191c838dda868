#!/usr/bin/env python3
"""Writes the placeholder filter tables and blend images (developer tool, not run by the build).

Usage: python3 .ci/filter_tables.py   (run from the project root)
The real tables are missing, so each filter gets a plain tint of its own:
  raw/lut_*.png          lookup tables, 8 levels: a 64x8 PNG of 8 tiles (tile = blue level, red
                         to the right, green downwards; the format filter.PixelEffects reads), each
                         colour multiplied towards the table's tint by 40%
  raw/blend1-4.png       64x64 diagonal two-colour gradients (ImageBlendFilter multiplies them in)
  drawable/graduient_background0-13.png  32x32 vertical two-colour gradients
"""
import colorsys, os, struct, zlib

RES = 'src/main/res'
LUTS = ['movie%d' % i for i in range(1, 15)] + ['food%d' % i for i in range(1, 17)] + \
       ['fruit', 'yummy', 'pasta', 'fish', 'crispy', 'meat', 'salads']
N = 8


def png(path, width, height, pixel):
    rows = b''.join(b'\0' + bytes(c for x in range(width) for c in pixel(x, y)) for y in range(height))
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + \
        struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def colour(i, light=0.55):
    """Hues spread by the golden ratio so neighbours differ."""
    r, g, b = colorsys.hls_to_rgb((i * 0.618034) % 1.0, light, 0.9)
    return r, g, b


def lut(path, tint):
    def pixel(x, y):
        r, g, b = (x % N) / (N - 1), y / (N - 1), (x // N) / (N - 1)
        return tuple(round(255 * c * (0.6 + 0.4 * t)) for c, t in zip((r, g, b), tint))
    png(path, N * N, N, pixel)


def gradient(path, size, a, b, diagonal):
    def pixel(x, y):
        t = (x + y) / (2 * size - 2) if diagonal else y / (size - 1)
        return tuple(round(255 * (ca + (cb - ca) * t)) for ca, cb in zip(a, b))
    png(path, size, size, pixel)


os.makedirs(RES + '/raw', exist_ok=True)
os.makedirs(RES + '/drawable', exist_ok=True)
for i, name in enumerate(LUTS):
    lut('%s/raw/lut_%s.png' % (RES, name), colour(i))
for i in range(4):
    gradient('%s/raw/blend%d.png' % (RES, i + 1), 64, colour(i, 0.8), colour(i + 2, 0.45), True)
for i in range(14):
    gradient('%s/drawable/graduient_background%d.png' % (RES, i), 32, colour(i + 7, 0.85),
             colour(i + 11, 0.5), False)

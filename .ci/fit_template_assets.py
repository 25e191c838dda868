#!/usr/bin/env python3
"""Writes the placeholder art and data of the fit tool's style frames and the poster templates
(developer tool, not run by the build). Usage: python3 .ci/fit_template_assets.py (project root)
  assets/config/fit_border.xml           the fit tool's style frames
  assets/fit_border/<name>.zip, .png     a frame's archive (mask.png: where the photo shows,
                                         layer.png: the frame's art) and its thumbnail
  assets/config/template_new_grid.json   the poster templates
  assets/template/<name>.zip             a template's archive (template.json: size, background
                                         colour and photo cells; foreground.png: bands round the
                                         cells, transparent inside them)
  assets/config/freestyle.json           the freestyle collage's card placements per photo count
Each picture is plain: solid shapes of one colour on a transparent ground (RGBA PNG).
"""
import io, json, os, struct, zipfile, zlib

ASSETS = 'src/main/assets'


def png_bytes(width, height, pixel):
    rows = b''.join(b'\0' + bytes(c for x in range(width) for c in pixel(x, y)) for y in range(height))
    chunk = lambda kind, data: struct.pack('>I', len(data)) + kind + data + \
        struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def zip_bytes(files):
    buffer = io.BytesIO()
    with zipfile.ZipFile(buffer, 'w', zipfile.ZIP_DEFLATED) as z:
        for name, data in files.items():
            z.writestr(zipfile.ZipInfo(name, (2020, 1, 1, 0, 0, 0)), data)
    return buffer.getvalue()


def fit_borders():
    borders = [('border_01', (230, 80, 60)), ('border_02', (60, 120, 230))]
    entries = []
    for name, rgb in borders:
        size = 200
        c = (size - 1) / 2

        def mask(x, y):   # the photo shows inside a circle
            return (255, 255, 255, 255) if (x - c) ** 2 + (y - c) ** 2 <= (0.8 * c) ** 2 else (0, 0, 0, 0)

        def layer(x, y):  # a ring of the frame's colour round that circle
            d = ((x - c) ** 2 + (y - c) ** 2) ** 0.5 / c
            return rgb + (255,) if 0.78 <= d <= 0.95 else (0, 0, 0, 0)
        write(f'{ASSETS}/fit_border/{name}.zip', zip_bytes({'mask.png': png_bytes(size, size, mask),
                                                           'layer.png': png_bytes(size, size, layer)}))
        write(f'{ASSETS}/fit_border/{name}.png', png_bytes(48, 48, lambda x, y: layer(x * 200 // 48, y * 200 // 48)))
        entries.append(f'    <border id="fit_border/{name}.zip" zipName="{name}.zip" thumbName="{name}.png"/>')
    write(f'{ASSETS}/config/fit_border.xml', ('<?xml version="1.0" encoding="utf-8"?>\n<borders>\n'
                                              + '\n'.join(entries) + '\n</borders>\n').encode())


def templates():
    specs = [('poster_01', 600, 800, '#FFFFFFFF', (200, 60, 90),
              [(40, 40, 520, 400), (40, 460, 250, 300), (310, 460, 250, 300)]),
             ('poster_02', 600, 600, '#FFFFF3E0', (40, 140, 90), [(60, 60, 480, 480)])]
    entries = []
    for name, w, h, background, rgb, cells in specs:
        def fg(x, y):     # bands 8 px wide round each cell, in the template's colour
            for cx, cy, cw, ch in cells:
                if cx - 8 <= x < cx + cw + 8 and cy - 8 <= y < cy + ch + 8 and not (
                        cx <= x < cx + cw and cy <= y < cy + ch):
                    return rgb + (255,)
            return (0, 0, 0, 0)
        config = {'width': w, 'height': h, 'background': background,
                  'cells': [{'x': x, 'y': y, 'width': cw, 'height': ch} for x, y, cw, ch in cells]}
        write(f'{ASSETS}/template/{name}.zip', zip_bytes({'template.json': json.dumps(config).encode(),
                                                         'foreground.png': png_bytes(w, h, fg)}))
        entries.append({'type': 'poster', 'preview': f'template/{name}.png', 'width': w, 'height': h,
                        'downloadPath': f'template/{name}.zip'})
    write(f'{ASSETS}/config/template_new_grid.json',
          (json.dumps({'types': [{'type': 'poster'}], 'templates': entries}, indent=2) + '\n').encode())




def freestyle():
    """assets/config/freestyle.json: per photo count, where each photo's card lies (centre x, y
    as fractions of the width and height, width as a fraction of the width, rotation in degrees):
    the cards on a grid, each turned a little and nudged, alternately."""
    import math
    templates = []
    for n in range(1, 19):
        cols = math.ceil(math.sqrt(n))
        rows = math.ceil(n / cols)
        cards = []
        for i in range(n):
            r, c = divmod(i, cols)
            in_row = min(cols, n - r * cols)
            x = (c + 0.5 + (cols - in_row) / 2) / cols
            y = (r + 0.5) / rows
            turn = (-1) ** i * (6 + 3 * (i % 3))
            cards.append({'x': round(x + (-1) ** r * 0.02, 3), 'y': round(y, 3),
                          'scale': round(min(0.85 / cols, 0.85 / rows * 1.2), 3), 'rotation': turn})
        templates.append({'amount': n, 'cards': cards})
    write(f'{ASSETS}/config/freestyle.json', (json.dumps({'templates': templates}) + '\n').encode())


if __name__ == '__main__':
    fit_borders()
    templates()
    freestyle()

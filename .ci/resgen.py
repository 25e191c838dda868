#!/usr/bin/env python3
"""Adds the plain resources that code references and res/ lacks (developer tool, not run by the build).

Usage: python3 .ci/resgen.py FILE_OR_DIR...   (run from the project root)
For each R.<type>.<name> in the given Java files that src/main/res does not define yet, it appends
  string (text said by its name; %s for each format argument the call passes), plurals, color, dimen,
  id, integer, bool  -> values/<type>s_<area>.xml  (area: camera, gallery, editor, common by package)
  drawable, mipmap   -> a small PNG placeholder, one solid shape in a colour of its own
and lists the rest (layout, raw, array, xml, styleable, ...) that need writing by hand.
"""
import glob, hashlib, os, re, struct, sys, zlib

RES = 'src/main/res'
REF = re.compile(r'(?<![\w$])(?:[\w.]+\.)?R\.(\w+)\.(\w+)')
VALUE_TYPES = {'string', 'plurals', 'color', 'dimen', 'id', 'integer', 'bool'}

def area(path):
    p = path.replace('\\', '/')
    if '/gallery/' in p:
        return 'gallery'
    if '/photoeditor/' in p or '/welmerix/draw' in p:
        return 'editor'
    if '/cameratab/' in p or '/prisario/camera/' in p or '/app/camera' in p or '/app/watermark' in p:
        return 'camera'
    return 'common'

def defined():
    have = {}
    for f in glob.glob(RES + '/values*/*.xml'):
        txt = open(f, encoding='utf-8').read()
        for tag, name in re.findall(r'<(string|plurals|color|dimen|integer|bool|string-array|integer-array|array|style|attr|declare-styleable|item type="(?:\w+)")\s[^>]*?name="([^"]+)"', txt):
            pass
        for m in re.finditer(r'<(\w[\w-]*)((?:\s+[\w:]+="[^"]*")*)\s*/?>', txt):
            tag, attrs = m.group(1), m.group(2)
            nm = re.search(r'\bname="([^"]+)"', attrs)
            if not nm:
                continue
            t = re.search(r'\btype="(\w+)"', attrs)
            typ = t.group(1) if tag == 'item' and t else {'string-array': 'array', 'integer-array': 'array',
                                                         'declare-styleable': 'styleable'}.get(tag, tag)
            have.setdefault(typ, set()).add(nm.group(1).replace('.', '_'))
        for s in re.findall(r'<declare-styleable\s+name="(\w+)"(.*?)</declare-styleable>', txt, re.S):
            for a in re.findall(r'<attr\s+name="([\w:]+)"', s[1]):
                have.setdefault('styleable', set()).add(s[0] + '_' + a.replace(':', '_'))
        for a in re.findall(r'<attr\s+name="(\w+)"', txt):
            have.setdefault('attr', set()).add(a)
    for d in glob.glob(RES + '/*/'):
        typ = os.path.basename(d.rstrip('/')).split('-')[0]
        for f in os.listdir(d):
            if typ != 'values':
                have.setdefault(typ, set()).add(f.split('.')[0])
        if typ in ('layout', 'menu', 'drawable'):
            for f in glob.glob(d + '*.xml'):
                for i in re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()):
                    have.setdefault('id', set()).add(i)
    return have

def args_after(src, pos):
    """Number of top-level arguments after the first one in the call whose first argument ends at pos."""
    depth, n, i = 0, 0, pos
    while i < len(src):
        c = src[i]
        if c in '([{':
            depth += 1
        elif c in ')]}':
            if depth == 0:
                return n
            depth -= 1
        elif c == ',' and depth == 0:
            n += 1
        elif c == ';':
            return n
        i += 1
    return n

def words(name):
    w = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name).replace('_', ' ').strip().lower()
    return (w[:1].upper() + w[1:]) or name

def colour(name):
    h = hashlib.md5(name.encode()).digest()
    hue = h[0] / 255.0
    import colorsys
    light = 0.85 if re.search(r'bg|background', name, re.I) else (0.2 if re.search(r'text|title', name, re.I) else 0.5)
    r, g, b = colorsys.hls_to_rgb(hue, light, 0.65)
    return int(r * 255), int(g * 255), int(b * 255)

def png(path, rgb, circle):
    n = 48
    rows = []
    for y in range(n):
        row = bytearray([0])
        for x in range(n):
            inside = ((x - 23.5) ** 2 + (y - 23.5) ** 2 <= 22 ** 2) if circle else (2 <= x < n - 2 and 2 <= y < n - 2)
            row += bytes(rgb + (255,)) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', n, n, 8, 6, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)

def append(path, entries):
    if not os.path.exists(path):
        open(path, 'w', encoding='utf-8').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n')
    txt = open(path, encoding='utf-8').read()
    i = txt.rindex('</resources>')
    open(path, 'w', encoding='utf-8').write(txt[:i] + ''.join(entries) + txt[i:])

def main(targets):
    files = []
    for t in targets:
        files += [t] if t.endswith('.java') else glob.glob(t + '/**/*.java', recursive=True)
    have = defined()
    want, fmt = {}, {}
    for f in files:
        src = open(f, encoding='utf-8').read()
        for m in REF.finditer(src):
            full = m.group(0)
            if full.startswith('android.R.') or '.R.' in full and not re.match(r'(photo\.video\.filter\.hd\.camera|com\.prisario\.photoeditor|com\.prisario\.update|com\.lb\.library)\.R\.|R\.', full):
                continue
            typ, name = m.group(1), m.group(2)
            want.setdefault((typ, name), area(f))
            pre = src[max(0, m.start() - 40):m.start()]
            if typ in ('string', 'plurals') and re.search(r'(getString|getQuantityString|format)\(\s*$', pre):
                n = args_after(src, m.end())
                if typ == 'plurals':
                    n -= 1
                fmt[(typ, name)] = max(fmt.get((typ, name), 0), n)
    todo, manual = {}, []
    for (typ, name), ar in sorted(want.items()):
        if name in have.get(typ, set()):
            continue
        if typ in VALUE_TYPES:
            todo.setdefault((typ, ar), []).append(name)
        elif typ in ('drawable', 'mipmap'):
            png(f'{RES}/{typ}/{name}.png', colour(name), not re.search(r'bg|background|button|btn', name))
        else:
            manual.append(f'{typ}/{name} ({ar})')
    for (typ, ar), names in todo.items():
        out = []
        for n in names:
            k = fmt.get((typ, n), 0)
            args = ' '.join(f'%{i + 1}$s' for i in range(k))
            if typ == 'string':
                out.append(f'    <string name="{n}">{words(n)}{(" " + args) if args else ""}</string>\n')
            elif typ == 'plurals':
                out.append(f'    <plurals name="{n}">\n        <item quantity="one">%d {words(n).lower()}</item>\n'
                           f'        <item quantity="other">%d {words(n).lower()}</item>\n    </plurals>\n')
            elif typ == 'color':
                out.append('    <color name="%s">#FF%02X%02X%02X</color>\n' % ((n,) + colour(n)))
            elif typ == 'dimen':
                out.append(f'    <dimen name="{n}">{"14sp" if re.search("text|font", n) else "16dp"}</dimen>\n')
            elif typ == 'id':
                out.append(f'    <item name="{n}" type="id"/>\n')
            elif typ == 'integer':
                out.append(f'    <integer name="{n}">0</integer>\n')
            elif typ == 'bool':
                out.append(f'    <bool name="{n}">false</bool>\n')
        append(f'{RES}/values/{typ}s_{ar}.xml', out)
        print(f'{len(names)} {typ} -> values/{typ}s_{ar}.xml')
    if manual:
        print('to write by hand:\n  ' + '\n  '.join(manual))

if __name__ == '__main__':
    main(sys.argv[1:] or ['src/main/java'])

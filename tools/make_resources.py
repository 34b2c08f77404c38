#!/usr/bin/env python3
"""Makes the placeholder art (one flat colour per folder) and the plain maps under src/main/resources.

Run from the project root: python3 tools/make_resources.py
"""
import os, re, struct, zlib

RES = 'src/main/resources'
COLOURS = {'': 0xfff0c0, 't': 0x7a5230, 'mob': 0x30a030, 'npc': 0xe0b080, 'cp': 0x606060, 'e': 0xc0c0c0, 'i': 0x507050}


def png(path, w, h):
    rgb = COLOURS[os.path.dirname(path).strip('/')].to_bytes(3, 'big')
    raw = b''.join(b'\0' + rgb * w for _ in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(RES + path), exist_ok=True)
    with open(RES + path, 'wb') as f:
        f.write(data)


def sprite_sheets():
    src = open('src/main/java/Sprite.java', encoding='utf-8').read()
    body = src[src.index('frameRows = {') + 13:src.index('};', src.index('frameRows = {'))]
    rows = []
    for entry in re.findall(r'new int\[\d+\]|\{[^}]*\}', body):
        rows.append(1 if entry.startswith('new') else max(int(n) for n in re.findall(r'\d+', entry)) + 1)
    widths = [int(n) for n in re.search(r'widths = \{([^}]*)\}', src).group(1).split(',')]
    heights = [int(n) for n in re.search(r'heights = \{([^}]*)\}', src).group(1).split(',')]
    shared = {40: 38, 42: 16, 44: 15}
    sizes = {}
    for kind in [0, 3, 10] + list(range(13, 43)) + [44]:
        image = 14 if 29 < kind < 38 else shared.get(kind, kind)
        w, h = sizes.get(image, (1, 1))
        sizes[image] = (max(w, widths[kind]), max(h, heights[kind] * rows[kind]))
    for image, (w, h) in sizes.items():
        png('/g%d.png' % image, w, h)


def images():
    sprite_sheets()
    png('/tuyet.png', 3, 3)
    png('/t/t.png', 24, 3456)
    for name in ('wtf', 'twtf'):
        png('/t/%s.png' % name, 24, 96)
    for name in ('wts', 'wts_hi', 'nt0', 'nt1'):
        png('/t/%s.png' % name, 24, 48)
    for name in ('uwt', 'uwt_hi', 'tb'):
        png('/t/%s.png' % name, 24, 24)
    png('/t/h0.png', 24, 36)
    png('/i/n0.png', 40, 40)
    png('/i/n1.png', 40, 40)
    png('/e/coc0.png', 10, 25)
    png('/e/coc1.png', 10, 25)
    png('/cp/cb0.png', 12, 12)
    for row in '0123457':
        png('/npc/%s0.png' % row, 16, 14)
        png('/npc/%s1.png' % row, 20, 24)
    png('/npc/l.png', 10, 16)
    for i in range(5):
        png('/npc/%d.png' % i, 20, 30)
    for name, n, w, h in (('nhen', 11, 14, 12), ('cao', 14, 14, 12), ('s', 5, 14, 12), ('r', 4, 30, 30), ('ca', 5, 24, 20),
                          ('p', 11, 14, 12), ('t', 6, 12, 14), ('cho', 13, 14, 12), ('chim', 3, 12, 10), ('cu', 4, 14, 14),
                          ('qua', 3, 16, 10)):
        for i in range(n):
            png('/mob/%s%d.png' % (name, i), w, h)
    for i in range(12):
        png('/mob/rong%d.png' % i, 8 if i == 11 else 24, 8 if i == 11 else 20)


# map id: (width, height, flat stretches (first col, last col, floor row)), raised perches (first col, last col, row))
MAPS = {
    0: (100, 30, [(0, 20, 28), (22, 99, 26)], []),
    1: (40, 40, [(0, 39, 37)], []),
    2: (200, 16, [(0, 199, 13)], []),
    3: (150, 21, [(0, 60, 11), (75, 90, 9), (130, 149, 18)], []),
    4: (230, 20, [(0, 190, 17), (196, 229, 19)], []),
    5: (61, 30, [(0, 60, 27)], []),
    6: (100, 34, [(0, 40, 12), (46, 60, 8), (70, 99, 12)], []),
    7: (130, 30, [(0, 129, 25)], [(110, 118, 12)]),
    8: (51, 41, [(0, 50, 38)], []),
    9: (150, 26, [(0, 149, 23)], []),
    10: (100, 60, [(0, 99, 57)], []),
    11: (200, 24, [(0, 60, 14), (75, 90, 13), (120, 138, 18), (142, 199, 19)], []),
    12: (150, 25, [(0, 149, 14)], []),
    13: (150, 25, [(0, 149, 22)], []),
    14: (30, 20, [(0, 29, 17)], []),
    15: (151, 20, [(0, 150, 17)], []),
    16: (20, 15, [(0, 19, 9)], []),
    17: (70, 14, [(0, 69, 11)], []),
    19: (20, 16, [(0, 19, 13)], []),
    20: (20, 12, [(0, 19, 9)], []),
    21: (20, 20, [(0, 19, 17)], []),
    22: (23, 15, [(0, 22, 13)], []),
}


def floor_rows(width, stretches):
    """Floor row of each column: flat stretches joined by steps of one row every two columns."""
    rows = [None] * width
    for first, last, row in stretches:
        for c in range(first, last + 1):
            rows[c] = row
    for (_, end, a), (start, _, b) in zip(stretches, stretches[1:]):
        for c in range(end + 1, start):
            rows[c] = b + min(abs(a - b), (start - c + 1) // 2) * (1 if a > b else -1)
    return rows


def maps():
    os.makedirs(RES + '/m', exist_ok=True)
    for mid, (w, h, stretches, perches) in MAPS.items():
        tiles = bytearray(w * h)
        rows = floor_rows(w, stretches)
        for c, r in enumerate(rows):
            for below in range(r, h):  # solid ground from the floor down, so a foe thrown past a step lands on it
                tiles[below * w + c] = 1
            if c % 40 in range(20, 24) and r + 2 < h:
                tiles[(r + 2) * w + c] = 25
            if c % 40 in range(30, 33) and r + 2 < h:
                tiles[(r + 2) * w + c] = 110
        for first, last, row in perches:
            base = rows[first]
            for c in range(first, last + 1):
                tiles[row * w + c] = 1
            step, c = row + 1, first - 2
            while step < base:
                tiles[step * w + c] = 1
                tiles[step * w + c + 1] = 1
                step, c = step + 1, c - 2
        # the face of a step up is a wall (flags 4 and 8): tile 6 stops a walker going right, tile 7 one going left
        ground = bytes(tiles)
        for i in range(w, w * (h - 1)):
            for side, wall in ((-1, 6), (1, 7)):
                if ground[i] == 1 and 0 <= i % w + side < w and ground[i + side] == 0 and ground[i + w + side] == 1:
                    tiles[i] = wall
        with open(RES + '/m/%d' % mid, 'wb') as f:
            f.write(bytes(tiles))


if __name__ == '__main__':
    images()
    maps()

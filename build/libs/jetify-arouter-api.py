#!/usr/bin/env python3
"""ARouter's runtime (arouter-api 1.5.2) names the old support library (ActivityCompat to start
pages, Fragment for fragment routes, ActivityOptionsCompat, annotations), which an AndroidX app
does not have. This rewrites those names to their AndroidX classes in ARouter's unpacked class
files (what the Jetifier does to it in a Gradle build). Argument: the folder of unpacked classes."""
import os, struct, sys

MAP = [
    (b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
    (b'android/support/v4/app/ActivityOptionsCompat', b'androidx/core/app/ActivityOptionsCompat'),
    (b'android/support/v4/app/Fragment', b'androidx/fragment/app/Fragment'),
    (b'android/support/annotation/', b'androidx/annotation/'),
]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def rewrite(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, i, changed = bytearray(data[:10]), 10, 1, False
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            s = data[pos + 3:pos + 3 + n]
            for old, new in MAP:
                if old in s:
                    s, changed = s.replace(old, new), True
            out += b'\x01' + struct.pack('>H', len(s)) + s
            pos += 3 + n
        else:
            size = SIZES[tag]
            out += data[pos:pos + 1 + size]
            pos += 1 + size
            if tag in (5, 6):
                i += 1
        i += 1
    out += data[pos:]
    return bytes(out) if changed else None


root = os.path.join(sys.argv[1], 'com/alibaba/android/arouter')
for dirpath, _, files in os.walk(root):
    for name in files:
        if name.endswith('.class'):
            path = os.path.join(dirpath, name)
            with open(path, 'rb') as f:
                data = f.read()
            new = rewrite(data)
            if new is not None:
                with open(path, 'wb') as f:
                    f.write(new)

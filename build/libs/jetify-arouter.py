#!/usr/bin/env python3
"""ARouter's route processor (arouter-compiler 1.5.2) knows fragments only as
android.support.v4.app.Fragment, and stops where that class is missing, as it is in an AndroidX app.
This writes a copy of it that names androidx.fragment.app.Fragment instead (what the Jetifier does
to it in a Gradle build), as com.wp.host:arouter-compiler-androidx:1.5.2 in the local Maven
repository, for kapt's processor path. Argument: the local repository's folder."""
import io, os, struct, sys, zipfile

repo = sys.argv[1]
src = os.path.join(repo, 'com/alibaba/arouter-compiler/1.5.2/arouter-compiler-1.5.2')
dst_dir = os.path.join(repo, 'com/wp/host/arouter-compiler-androidx/1.5.2')
dst = os.path.join(dst_dir, 'arouter-compiler-androidx-1.5.2')
old, new = b'android.support.v4.app.Fragment', b'androidx.fragment.app.Fragment'


def utf8_entry(s):
    # a class file's constant-pool entry: tag 1, length, bytes
    return b'\x01' + struct.pack('>H', len(s)) + s


os.makedirs(dst_dir, exist_ok=True)
out = io.BytesIO()
with zipfile.ZipFile(src + '.jar') as zin, zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as zout:
    for item in zin.infolist():
        data = zin.read(item.filename)
        if item.filename.endswith('.class'):
            data = data.replace(utf8_entry(old), utf8_entry(new))
        zout.writestr(item, data)
with open(dst + '.jar', 'wb') as f:
    f.write(out.getvalue())
pom = open(src + '.pom').read().replace('<groupId>com.alibaba</groupId>\n  <artifactId>arouter-compiler</artifactId>',
                                         '<groupId>com.wp.host</groupId>\n  <artifactId>arouter-compiler-androidx</artifactId>', 1)
with open(dst + '.pom', 'w') as f:
    f.write(pom)

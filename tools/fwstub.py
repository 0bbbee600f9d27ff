#!/usr/bin/env python3
"""Writes a stub "android" resource package with the public framework resources of android-all (API 35) that
Debian's framework-res.apk (API 29) lacks, at their real ids, so that aapt 1 links library resources of API 30+.
Usage: fwstub.py android-all.jar framework-res.apk OUTDIR"""
import os, re, struct, subprocess, sys, zipfile

def constants(data):
    """static final int fields of a class file -> {name: value}"""
    pos, cp = 10, [None]
    count = struct.unpack(">H", data[8:10])[0]
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            cp.append(data[pos + 3:pos + 3 + n].decode("utf-8", "replace")); pos += 3 + n
        elif tag in (3, 4):
            cp.append(struct.unpack(">i", data[pos + 1:pos + 5])[0]); pos += 5
        elif tag in (5, 6):
            cp.append(None); cp.append(None); pos += 9; i += 1
        elif tag in (7, 8, 16, 19, 20):
            cp.append(None); pos += 3
        elif tag == 15:
            cp.append(None); pos += 4
        else:
            cp.append(None); pos += 5
        i += 1
    pos += 6
    n_if = struct.unpack(">H", data[pos:pos + 2])[0]; pos += 2 + 2 * n_if
    out = {}
    n_fields = struct.unpack(">H", data[pos:pos + 2])[0]; pos += 2
    for _ in range(n_fields):
        _, name_i, _, n_attr = struct.unpack(">HHHH", data[pos:pos + 8]); pos += 8
        for _ in range(n_attr):
            an, alen = struct.unpack(">HI", data[pos:pos + 6])
            if cp[an] == "ConstantValue" and isinstance(cp[struct.unpack(">H", data[pos + 6:pos + 8])[0]], int):
                out[cp[name_i]] = cp[struct.unpack(">H", data[pos + 6:pos + 8])[0]]
            pos += 6 + alen
    return out

def main(jar, fw, out):
    have = set()
    dump = subprocess.run(["aapt", "dump", "resources", fw], capture_output=True, text=True).stdout
    for m in re.finditer(r"resource 0x[0-9a-f]+ android:(\w+)/(\S+):", dump):
        have.add((m.group(1), m.group(2)))
    values = {"attr": '<attr name="%s"/>', "color": '<color name="%s">#00000000</color>',
              "dimen": '<dimen name="%s">0dp</dimen>', "string": '<string name="%s"></string>',
              "style": '<style name="%s"/>', "id": '<item type="id" name="%s"/>', "integer": '<integer name="%s">0</integer>',
              "bool": '<bool name="%s">false</bool>'}
    defs, pubs = [], []
    with zipfile.ZipFile(jar) as z:
        for typ in values:
            try:
                consts = constants(z.read(f"android/R${typ}.class"))
            except KeyError:
                continue
            for name, rid in sorted(consts.items(), key=lambda x: x[1]):
                rname = name.replace("_", ".") if typ == "style" else name
                if (typ, rname) in have or (typ, name) in have:
                    continue
                defs.append(values[typ] % rname)
                pubs.append(f'<public type="{typ}" name="{rname}" id="0x{rid & 0xffffffff:08x}"/>')
    os.makedirs(os.path.join(out, "res", "values"), exist_ok=True)
    with open(os.path.join(out, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(out, "res", "values", "values.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(defs) + "\n</resources>\n")
    with open(os.path.join(out, "res", "values", "public.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(pubs) + "\n</resources>\n")
    print(f"fwstub: {len(defs)} resources", file=sys.stderr)

main(*sys.argv[1:])

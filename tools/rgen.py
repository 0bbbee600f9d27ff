#!/usr/bin/env python3
"""Writes one R.java per library package: the symbols of that library's R.txt with the final values of the app's R.txt.
Usage: rgen.py APP_R.txt OUTDIR PACKAGES_FILE   (PACKAGES_FILE lines: "<package> <library R.txt>")"""
import os, re, sys
from collections import defaultdict

def read(path):
    out = {}
    for line in open(path):
        m = re.match(r"(int(?:\[\])?) (\w+) (\w+) (.*)", line.strip())
        if m:
            out[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return out

app = read(sys.argv[1])
done = set()
for line in open(sys.argv[3]):
    pkg, rtxt = line.split()
    if pkg in done or not os.path.exists(rtxt):
        continue
    done.add(pkg)
    types = defaultdict(list)
    for (typ, name) in read(rtxt):
        if (typ, name) in app:
            kind, value = app[(typ, name)]
            types[typ].append(f"    public static final {kind} {name} = {value};" if kind == "int"
                              else f"    public static final {kind} {name} = {value};")
    d = os.path.join(sys.argv[2], *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n")
        for typ in sorted(types):
            f.write(f"  public static final class {typ} {{\n" + "\n".join(sorted(types[typ])) + "\n  }\n")
        f.write("}\n")

#!/usr/bin/env python3
"""Rewrites a library's res/ folder (aapt2 dialect) in place so that Debian's aapt 1 reads it.
Usage: fixres.py RESDIR"""
import os, re, sys

def fix_values(s):
    s = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', s)
    s = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', s)
    macros = dict(re.findall(r"<macro\s+name=\"([^\"]+)\"\s*>([^<]*)</macro>", s))
    s = re.sub(r"\s*<macro\s+name=\"[^\"]+\"\s*>[^<]*</macro>", "", s)
    s = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>([^<]*%)</dimen>", r'<item type="dimen" format="fraction" name="\1">\2</item>', s)

    def styleable(m):
        seen, out = set(), []
        for line in re.split(r"(?=<attr\b)", m.group(0)):
            a = re.match(r"<attr\b[^>]*?name=\"(android:[^\"]+)\"", line)
            if a:
                if a.group(1) in seen:
                    line = re.sub(r"^<attr\b[^>]*?/>", "", line)
                else:
                    seen.add(a.group(1))
                    line = re.sub(r"^<attr\b[^>]*?/>", '<attr name="%s"/>' % a.group(1), line)
            out.append(line)
        return "".join(out)
    s = re.sub(r"<declare-styleable\b.*?</declare-styleable>", styleable, s, flags=re.S)
    return s, macros

def main(res):
    macros = {}
    for d in sorted(os.listdir(res)):
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith(".xml"):
                continue
            s = open(p, encoding="utf-8").read()
            if d.startswith("values"):
                s, m = fix_values(s)
                macros.update(m)
            else:
                s = s.replace('="@id/', '="@+id/')
            open(p, "w", encoding="utf-8").write(s)
    if macros:
        for d in os.listdir(res):
            for f in os.listdir(os.path.join(res, d)):
                p = os.path.join(res, d, f)
                if f.endswith(".xml"):
                    s = open(p, encoding="utf-8").read()
                    t = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
                    if t != s:
                        open(p, "w", encoding="utf-8").write(t)

main(sys.argv[1])

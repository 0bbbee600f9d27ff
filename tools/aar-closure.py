#!/usr/bin/env python3
"""Prints the flat closure of the given Maven artifacts (highest version wins, as Gradle does) as
<dependency> lines with <exclusions>*, typed aar or jar from each POM's <packaging>.
Usage: aar-closure.py [--skip g:a ...] g:a:v [g:a:v ...]   (POMs are fetched through mvn into ~/.m2)"""
import os, re, subprocess, sys, tempfile
import xml.etree.ElementTree as ET

M2 = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"

def pom_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")

def fetch(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v in gavs)
    d = tempfile.mkdtemp()
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write(f"<project xmlns='http://maven.apache.org/POM/4.0.0'><modelVersion>4.0.0</modelVersion><groupId>x</groupId>"
                f"<artifactId>x</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>")
    subprocess.run(["mvn", "-q", "-f", os.path.join(d, "pom.xml"), "dependency:resolve"], stdout=sys.stderr)

def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in re.split(r"[.\-]", v)]

def load(g, a, v, seen=None):
    """(packaging, [(g,a,v,scope,optional)], props, dm) with parents merged."""
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        fetch([(g, a, v)])
    root = ET.parse(p).getroot()
    t = lambda e, n: (e.find(NS + n).text.strip() if e is not None and e.find(NS + n) is not None and e.find(NS + n).text else None)
    props, dm = {}, {}
    par = root.find(NS + "parent")
    if par is not None:
        _, _, props, dm = load(t(par, "groupId"), t(par, "artifactId"), t(par, "version"))
        props, dm = dict(props), dict(dm)
    pr = root.find(NS + "properties")
    if pr is not None:
        for e in pr:
            props[e.tag.replace(NS, "")] = (e.text or "").strip()
    props["project.version"] = t(root, "version") or (t(par, "version") if par is not None else v)
    props["project.groupId"] = t(root, "groupId") or (t(par, "groupId") if par is not None else g)
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    for e in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        dm[(sub(t(e, "groupId")), t(e, "artifactId"))] = sub(t(e, "version"))
    deps = []
    for e in root.findall(f"{NS}dependencies/{NS}dependency"):
        dg, da = sub(t(e, "groupId")), sub(t(e, "artifactId"))
        dv = sub(t(e, "version")) or dm.get((dg, da))
        deps.append((dg, da, dv, t(e, "scope") or "compile", (t(e, "optional") or "false") == "true"))
    return (t(root, "packaging") or "jar"), deps, props, dm

def main():
    args, skip = sys.argv[1:], set()
    while args and args[0] == "--skip":
        skip.add(args[1]); args = args[2:]
    best, pack = {}, {}
    queue = [tuple(x.split(":")) for x in args]
    roots = {(g, a): v for g, a, v in queue}
    while queue:
        fetch(queue)
        nxt = []
        for g, a, v in queue:
            if f"{g}:{a}" in skip:
                continue
            if (g, a) in best and vkey(best[(g, a)]) >= vkey(v):
                continue
            if (g, a) in roots and roots[(g, a)] != v:
                continue  # a root's version is pinned
            if not os.path.exists(pom_path(g, a, v)):
                print(f"not served, left out: {g}:{a}:{v}", file=sys.stderr)
                continue
            best[(g, a)] = v
            pk, deps, _, _ = load(g, a, v)
            pack[(g, a)] = pk
            for dg, da, dv, sc, opt in deps:
                if sc not in ("compile", "runtime") or opt or not dv:
                    continue
                dv = dv.strip("[]()").split(",")[0]
                nxt.append((dg, da, dv))
        queue = nxt
    for (g, a), v in sorted(best.items()):
        typ = "aar" if pack[(g, a)] == "aar" else "jar"
        tl = "" if typ == "jar" else "<type>aar</type>"
        if pack[(g, a)] == "pom":
            continue
        print(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{tl}"
              "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")

main()

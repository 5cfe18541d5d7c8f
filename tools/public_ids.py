#!/usr/bin/env python3
"""Regenerates src/main/res/values/ids.xml and public.xml: every id that res/ uses is declared,
and every resource that res/ defines is pinned to its number in the hand-written R.java."""
import os, re, glob

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
RES = os.path.join(ROOT, "src/main/res")
R_JAVA = os.path.join(ROOT, "src/main/java/com/velroto/wms/R.java")

numbers, kind = {}, None
for line in open(R_JAVA, encoding="utf-8"):
	m = re.match(r"\s*public static final class (\w+)", line)
	if m:
		kind = m.group(1)
	m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
	if m and kind != "styleable":
		numbers[(kind, m.group(1))] = int(m.group(2))

defined, ids = set(), set()
for path in glob.glob(os.path.join(RES, "*", "*.*")):
	folder = os.path.basename(os.path.dirname(path)).split("-")[0]
	name = os.path.basename(path).split(".")[0]
	text = open(path, encoding="utf-8").read() if path.endswith(".xml") else ""
	ids.update(re.findall(r"@\+?id/(\w+)", text))
	if folder != "values":
		defined.add((folder, name))
	elif name not in ("ids", "public"):
		for tag, res in re.findall(r"<(string|color|dimen|style|attr|string-array|integer|bool)\s+name=\"([\w.]+)\"", text):
			defined.add(({"string-array": "array"}.get(tag, tag), res.replace(".", "_")))
		for res_type, res in re.findall(r"<item\s+name=\"(\w+)\"\s+type=\"(\w+)\"", text):
			defined.add((res, res_type))
defined.update(("id", i) for i in ids)

with open(os.path.join(RES, "values/ids.xml"), "w", encoding="utf-8") as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for i in sorted(ids):
		out.write('\t<item type="id" name="%s"/>\n' % i)
	out.write("</resources>\n")

with open(os.path.join(RES, "values/public.xml"), "w", encoding="utf-8") as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for res_type, name in sorted(defined):
		if (res_type, name) in numbers:
			out.write('\t<public type="%s" name="%s" id="0x%08x"/>\n' % (res_type, name, numbers[(res_type, name)]))
		else:
			print("not in R.java: %s/%s" % (res_type, name))
	out.write("</resources>\n")

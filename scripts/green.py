#!/usr/bin/env python3
"""Finds which Java files of the tree compile today, as the build would compile them.

The code is one web of classes: a screen needs the service, the service the screens. So the set that compiles is
found on the whole tree at once: javac on every file of src/main/java and stubs/ (pieces A.N.java aside) with R made
from the current res/, then the files with errors are left out, and again, until what is left compiles.

  scripts/green.py NAME [--show PATH ...] [--tests TEST.java ...] [--write-pom]

NAME      a work folder target-NAME/ (its own build directory) and a pom-NAME.xml whose excludes leave out what
          does not compile; both are ignored by git.
--show    prints, for each file under these paths (a file or a folder under src/main/java or stubs/), whether
          it compiles, its own errors, or which failing files keep it out.
--tests   then runs these test classes (files under src/test/java) with Maven on pom-NAME.xml; only they and
          Launch.java are compiled of src/test.
--write-pom  writes the excludes into pom.xml itself (the first commit's files that do not compile, by part).
"""
import argparse, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
SRC = 'src/main/java'
PIECE = re.compile(r'\.\d+\.(java|kt)$')


def run(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


def java_files(top):
    out = []
    for d, _, fs in os.walk(top):
        for f in fs:
            if f.endswith('.java') and not PIECE.search(f):
                out.append(os.path.join(d, f))
    return sorted(out)


def first_commit_files():
    first = run(['git', 'rev-list', '--max-parents=0', 'HEAD']).stdout.split()[-1]
    names = run(['git', 'ls-tree', '-r', '--name-only', first, SRC]).stdout.split('\n')
    return [n for n in names if n]


def parts():
    """part name -> files (relative to src/main/java), from ../shared/parts.md"""
    path = os.path.join(ROOT, '..', 'shared', 'parts.md')
    res = {}
    if not os.path.exists(path):
        return res
    text = open(path).read()
    for name, body in re.findall(r'^## (\S+) \(\d+ files\)\n(.*?)(?=^## |\Z)', text, re.S | re.M):
        res[name] = [l.strip() for l in body.splitlines() if l.strip().endswith(('.java', '.kt'))]
    return res


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument('name')
    ap.add_argument('--show', nargs='*', default=[])
    ap.add_argument('--tests', nargs='*', default=[])
    ap.add_argument('--write-pom', action='store_true')
    a = ap.parse_args()
    out = os.path.join(ROOT, 'target-' + a.name)
    os.makedirs(out, exist_ok=True)

    # res files that aapt refuses (another part's work in progress) are left out of a copy, until aapt runs
    env = dict(os.environ)
    left_out = set()
    for attempt in range(8):
        r = run(['mvn', '-B', '-q', '-DbuildDir=' + out, 'generate-sources'], env=env)
        if r.returncode == 0:
            break
        bad = set(re.findall(r'(src/main/res/[^:\s]+):\d+: error', r.stdout + r.stderr))
        if not bad:
            print('generate-sources failed (resources or manifest):')
            print((r.stdout + r.stderr)[-6000:])
            sys.exit(2)
        left_out |= bad
        copy = os.path.join(out, 'res-copy')
        subprocess.run(['rm', '-rf', copy])
        subprocess.run(['cp', '-r', 'src/main/res', copy])
        for f in left_out:
            p = os.path.join(copy, f[len('src/main/res/'):])
            if os.path.exists(p):
                os.remove(p)
        env['RES_DIR'] = copy
    else:
        print('generate-sources failed (resources or manifest):')
        print((r.stdout + r.stderr)[-6000:])
        sys.exit(2)
    if left_out:
        print('res files left out (aapt refuses them now): ' + ' '.join(sorted(left_out)))
    cpfile = os.path.join(out, 'cp.txt')
    if not os.path.exists(cpfile):
        r = run(['mvn', '-B', '-q', '-DbuildDir=' + out, 'dependency:build-classpath',
                 '-Dmdep.outputFile=' + cpfile, '-Dmdep.includeScope=provided'])
        if r.returncode != 0:
            print(r.stdout + r.stderr)
            sys.exit(2)
        r2 = run(['mvn', '-B', '-q', '-DbuildDir=' + out, 'dependency:build-classpath',
                  '-Dmdep.outputFile=' + cpfile + '.c', '-Dmdep.includeScope=compile'])
        jars = [j for j in (open(cpfile).read().strip() + ':' + open(cpfile + '.c').read().strip()).split(':')
                if j.endswith('.jar')]
        open(cpfile, 'w').write(':'.join(dict.fromkeys(jars)))
    cp = os.path.join(out, 'classes') + ':' + open(cpfile).read().strip()

    gen = java_files(os.path.join(out, 'generated-sources', 'r'))
    files = set(java_files(SRC) + java_files('stubs'))
    first_errors = {}
    cls = os.path.join(out, 'green-classes')
    os.makedirs(cls, exist_ok=True)
    blocked_in = {}
    inc = set(files)
    for it in range(60):
        lst = os.path.join(out, 'green-sources.txt')
        open(lst, 'w').write('\n'.join(sorted(inc) + gen))
        r = run(['javac', '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-encoding', 'UTF-8',
                 '-d', cls, '-cp', cp, '@' + lst])
        if r.returncode == 0:
            break
        bad = {}
        for m in re.finditer(r'^((?:src/main/java|stubs)/[^:\n]+\.java):(\d+): error: (.*(?:\n(?!\S+\.java:\d+: ).*)*)',
                             r.stderr, re.M):
            bad.setdefault(m.group(1), []).append(m.group(2) + ': ' + m.group(3))
        if not bad:
            print('javac failed outside the tree:')
            print(r.stderr[-4000:])
            sys.exit(2)
        for f, errs in bad.items():
            if it == 0:
                first_errors[f] = errs
            else:
                blocked_in[f] = it
        inc -= set(bad)
    green = inc

    if a.show:
        shown = [f for f in sorted(files) if any(f == s or f.startswith(s.rstrip('/') + '/') or
                                                  f == os.path.join(SRC, s) or
                                                  f.startswith(os.path.join(SRC, s).rstrip('/') + '/')
                                                  for s in a.show)]
        n_ok = 0
        for f in shown:
            if f in green:
                n_ok += 1
                continue
            if f in first_errors:
                print('== %s: %d errors' % (f, len(first_errors[f])))
                for e in first_errors[f][:40]:
                    print('   ' + e.replace('\n', '\n   '))
            else:
                print('== %s: compiles alone, left out because files it uses fail' % f)
        print('%d of %d shown files compile' % (n_ok, len(shown)))
    print('compiling: %d of %d files' % (len(green), len(files)))

    first = first_commit_files()
    excluded = [f[len(SRC) + 1:] for f in first if f.endswith('.java') and os.path.join(*f.split('/')) not in green]
    # files that do not exist any more (merged pieces) need no exclude
    excluded = [f for f in excluded if os.path.exists(os.path.join(SRC, f))]
    new_failing = [f for f in sorted(files - green) if f[len(SRC) + 1:] not in set(x[len(SRC) + 1:] for x in first)]

    pom = open('pom.xml').read()
    part_of = {}
    for name, fs in parts().items():
        for f in fs:
            part_of[f] = name
    lines = []
    groups = {}
    for f in excluded:
        groups.setdefault(part_of.get(f, 'other'), []).append(f)
    order = list(parts().keys()) + ['other']
    for name in order:
        if name in groups:
            lines.append('                        <!-- part %s -->' % name)
            lines += ['                        <exclude>%s</exclude>' % f for f in groups[name]]
    body = '\n'.join(lines)
    newpom = re.sub(r'(<excludes>\n)(?:\s*<!-- part .*?-->\n|\s*<exclude>.*?</exclude>\n)*(\s*</excludes>)',
                    lambda m: m.group(1) + (body + '\n' if body else '') + m.group(2), pom, count=1)
    if a.write_pom:
        open('pom.xml', 'w').write(newpom)
        print('pom.xml: %d excludes; new files not compiling (leave them out of a commit): %s'
              % (len(excluded), ' '.join(new_failing) or 'none'))
    # the work pom also leaves out the new files that fail, and the tests not asked for
    tmp = re.sub(r'(\s*</excludes>)', lambda m: ''.join('\n                        <exclude>%s</exclude>'
                                                          % (f.split('/', 1)[1] if f.startswith('stubs/') else f[len(SRC) + 1:])
                                                          for f in new_failing) + m.group(1), newpom, count=1)
    if a.tests:
        inc_tests = ''.join('<testInclude>%s</testInclude>' % t.split('src/test/java/')[-1] for t in a.tests)
        inc_tests += '<testInclude>com/bririvio/intelligent/Launch.java</testInclude>'
        # the shadows of the native libraries, named in robolectric.properties
        inc_tests += '<testInclude>com/brivaro/cloud/*.java</testInclude>'
        tmp = tmp.replace('<compilerArgs>', '<testIncludes>%s</testIncludes>\n                    <compilerArgs>' % inc_tests, 1)
    pomname = 'pom-%s.xml' % a.name
    open(pomname, 'w').write(tmp)
    if a.tests:
        names = ','.join(os.path.basename(t)[:-5] for t in a.tests)
        r = subprocess.run(['mvn', '-B', '-q', '-f', pomname, '-DbuildDir=' + out, 'test', '-Dtest=' + names,
                            '-Dsurefire.failIfNoSpecifiedTests=false'])
        sys.exit(r.returncode)


if __name__ == '__main__':
    main()

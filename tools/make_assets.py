#!/usr/bin/env python3
"""Makes the binary assets in src/main/assets: the four bundled books of ReaderApp and the pinyin
dictionaries. A book holds, at the line of each TOC entry of ReaderApp.java, that entry's title
(line breaks as full-width spaces), and short placeholder text between. Files of format 1 are
gzipped, then AES-encrypted with the key of AesCipher, as BookPaginator and PinyinDictLoader read
them. The dictionaries come from jpinyin's jar (its data/*.dict), lines without a value left out.

Usage: python3 tools/make_assets.py <jpinyin jar>
"""
import gzip, os, re, subprocess, sys, zipfile

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
src = os.path.join(root, 'src/main/java/org/norneto/reader')
assets = os.path.join(root, 'src/main/assets')
key = re.search(r'key = "([^"]*)"', open(os.path.join(src, 'util/AesCipher.java')).read()).group(1)
PLACEHOLDER = '此处为占位正文，供排版与拼音显示之用。'


def encrypt(data):
    return subprocess.run(['openssl', 'enc', '-aes-128-ecb', '-K', key.encode().hex()],
                          input=gzip.compress(data, mtime=0), capture_output=True, check=True).stdout


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'wb').write(data)


app = open(os.path.join(src, 'ReaderApp.java'), encoding='utf-8').read()
for book in app.split('bi.setBookName(')[1:]:
    path = re.search(r'setBookPath\("([^"]*)"', book).group(1)
    encoding = re.search(r'setBookEncoding\("([^"]*)"', book).group(1)
    file_format = int(re.search(r'setFileFormat\((\d+)\)', book).group(1))
    titles = {}
    for entry in book.split('new TocInfo()')[1:]:
        name = re.search(r'setTocName\("((?:[^"\\]|\\.)*)"', entry).group(1)
        line = int(re.search(r'setLineNumber\((\d+)\)', entry).group(1))
        titles.setdefault(line, name.replace('\\n', '\u3000'))
    text = '\n'.join(titles.get(i, PLACEHOLDER) for i in range(1, max(titles) + 3)) + '\n'
    data = text.encode(encoding)
    write(os.path.join(assets, path), encrypt(data) if file_format == 1 else data)

with zipfile.ZipFile(sys.argv[1]) as jar:
    for name in ('pinyin.dict', 'mutil_pinyin.dict', 'chinese.dict'):
        lines = jar.read('data/' + name).decode('utf-8').splitlines()
        kept = [l.strip() for l in lines if len(l.strip().split('=')) > 1 and l.strip().split('=')[1]]
        write(os.path.join(assets, 'data', name), encrypt(('\n'.join(kept) + '\n').encode('utf-8')))

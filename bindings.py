#!/usr/bin/env python3
"""View bindings, as the Android build makes them: one class per layout in src/main/res/layout*,
named from the file (home.xml -> HomeBinding), a field per android:id in camelCase typed from its
tag, inflate()/bind()/getRoot(). Written as Java into the package given, beside R.java.
Usage: bindings.py RES_DIR OUT_DIR APP_PACKAGE"""
import os, re, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
res, out, pkg = sys.argv[1:4]
bpkg = pkg + '.databinding'
WIDGETS = {'View': 'android.view.View', 'ViewStub': 'android.view.ViewStub',
           'SurfaceView': 'android.view.SurfaceView', 'TextureView': 'android.view.TextureView',
           'WebView': 'android.webkit.WebView'}

def camel(name):
    return re.sub(r'_([a-zA-Z0-9])', lambda m: m.group(1).upper(), name)

def binding_name(layout):
    return ''.join(p[:1].upper() + p[1:] for p in layout.split('_')) + 'Binding'

def view_type(tag):
    return tag if '.' in tag else WIDGETS.get(tag, 'android.widget.' + tag)

layouts = {}
for d in sorted(os.listdir(res)) if os.path.isdir(res) else []:
    if d == 'layout' or d.startswith('layout-'):
        for f in sorted(os.listdir(os.path.join(res, d))):
            if f.endswith('.xml'):
                layouts.setdefault(f[:-4], os.path.join(res, d, f))

for name, path in layouts.items():
    root = ET.parse(path).getroot()
    fields = []  # (type, field, id, included layout or None)
    for el in root.iter():
        rid = el.get(A + 'id')
        if not rid:
            continue
        rid = rid.split('/', 1)[1]
        if el.tag == 'include':
            inc = el.get('layout').split('/', 1)[1]
            fields.append((bpkg + '.' + binding_name(inc), camel(rid), rid, inc))
        else:
            fields.append((view_type(el.tag), camel(rid), rid, None))
    # As the Android build: the views in the order of their ids, the root's own id among them.
    fields.sort(key=lambda f: f[2])
    rtype = view_type(root.tag)
    el_is_root = lambda rid: rid == (root.get(A + 'id') or '/').split('/', 1)[1]
    cls = binding_name(name)
    lines = [f'package {bpkg};', '',
             'import android.view.LayoutInflater;', 'import android.view.View;', 'import android.view.ViewGroup;', '',
             f'public final class {cls} implements androidx.viewbinding.ViewBinding {{',
             f'  public final {rtype} rootView;']
    lines += [f'  public final {t} {f};' for t, f, _, _ in fields]
    lines += ['', f'  public {cls}({rtype} rootView' + ''.join(f', {t} {f}' for t, f, _, _ in fields) + ') {',
              '    this.rootView = rootView;'] + [f'    this.{f} = {f};' for _, f, _, _ in fields] + ['  }', '',
              '  @Override', f'  public {rtype} getRoot() {{', '    return rootView;', '  }', '',
              f'  public static {cls} inflate(LayoutInflater inflater) {{', '    return inflate(inflater, null, false);', '  }', '',
              f'  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{',
              f'    View root = inflater.inflate({pkg}.R.layout.{name}, parent, false);',
              '    if (attachToParent) {', '      parent.addView(root);', '    }', '    return bind(root);', '  }', '',
              f'  public static {cls} bind(View rootView) {{']
    args = []
    for t, f, rid, inc in fields:
        if el_is_root(rid):
            args.append(f'({t}) rootView')
            continue
        lines.append(f'    View {f}View = rootView.findViewById({pkg}.R.id.{rid});')
        lines.append(f'    if ({f}View == null) {{')
        lines.append(f'      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName({pkg}.R.id.{rid}));')
        lines.append('    }')
        args.append(f'{t}.bind({f}View)' if inc else f'({t}) {f}View')
    lines.append(f'    return new {cls}(({rtype}) rootView' + ''.join(', ' + a for a in args) + ');')
    lines += ['  }', '}', '']
    d = os.path.join(out, *bpkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, cls + '.java'), 'w').write('\n'.join(lines))

// Part of the stand-in for the app's backend server (which can't be had): the older version's
// hair-design assets, routes old/getHairPackages, old/getHairs and old/hairFile.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Hairstyle packages of the older version's 百变发型. Seed sections "old_hair_pkgs"
 * (ID, UpdateName, UpdateTime) and "old_hairs" (ID, pkg, cid 1 long / 2 middle / 3 short / 4 man,
 * bSize, wSize, hSize, color RRGGBB). Each hair has two files kept by this server: its picture
 * (png) and its sample (thumb), small solid PNGs of the hair's colour made here; a package's
 * thumb is the PNG of its first hair.
 * <ul>
 * <li>old/getHairPackages: downed = JSON array of the package ids the app already has. data: the
 *     other packages, [{ID, UpdateThumb, UpdateName, UpdateTime}] (JsonUtil.parseHairPkgs).</li>
 * <li>old/getHairs: pkg_id. data: the package's hairs, [{ID, png, thumb, bSize, wSize, hSize, cid}]
 *     (JsonUtil.parseHairs); png and thumb are old/hairFile addresses. Unknown package: status 0
 *     "发型包不存在".</li>
 * <li>old/hairFile: id (hair), kind (png or thumb). The file's bytes (not an envelope); 404 when the
 *     hair or its files are gone.</li>
 * </ul>
 */
public final class OldDesignRoutes {
    private OldDesignRoutes() {}

    /** Hairs whose files were taken off this server. */
    private static final Map<State, Set<String>> REMOVED = new WeakHashMap<>();

    static void register(StubServer s) {
        s.route("old/getHairPackages", OldDesignRoutes::getHairPackages);
        s.route("old/getHairs", OldDesignRoutes::getHairs);
        s.route("old/hairFile", OldDesignRoutes::hairFile);
    }

    /** Takes the files of a package's hairs off the server (its downloads then fail). */
    public static synchronized void removeFiles(State st, String pkgId) {
        Set<String> removed = REMOVED.computeIfAbsent(st, k -> new HashSet<>());
        for (Map<String, String> h : st.seedRows("old_hairs"))
            if (pkgId.equals(h.get("pkg"))) removed.add(h.get("ID"));
    }

    private static String fileUrl(String hairId, String kind) {
        return OldRoutes.BASE + "hairFile/id/" + hairId + "/kind/" + kind;
    }

    static Object getHairPackages(Request req) {
        Set<String> downed = new HashSet<>();
        String raw = req.param("downed", "[]").replaceAll("[\\[\\]\\s\"]", "");
        for (String id : raw.split(",")) if (!id.isEmpty()) downed.add(id);
        List<Map<String, String>> hairs = req.state.seedRows("old_hairs");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> p : req.state.seedRows("old_hair_pkgs")) {
            if (downed.contains(p.get("ID"))) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("ID", Long.parseLong(p.get("ID")));
            String thumb = "";
            for (Map<String, String> h : hairs)
                if (p.get("ID").equals(h.get("pkg"))) { thumb = fileUrl(h.get("ID"), "png"); break; }
            o.put("UpdateThumb", thumb);
            o.put("UpdateName", p.get("UpdateName"));
            o.put("UpdateTime", p.get("UpdateTime"));
            data.add(o);
        }
        return Response.ok(data);
    }

    static Object getHairs(Request req) {
        String pkg = req.require("pkg_id");
        boolean found = false;
        for (Map<String, String> p : req.state.seedRows("old_hair_pkgs")) found |= pkg.equals(p.get("ID"));
        if (!found) throw new ApiException("发型包不存在");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> h : req.state.seedRows("old_hairs")) {
            if (!pkg.equals(h.get("pkg"))) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("ID", Long.parseLong(h.get("ID")));
            o.put("png", fileUrl(h.get("ID"), "png"));
            o.put("thumb", fileUrl(h.get("ID"), "thumb"));
            o.put("bSize", Double.parseDouble(h.get("bSize")));
            o.put("wSize", Double.parseDouble(h.get("wSize")));
            o.put("hSize", Double.parseDouble(h.get("hSize")));
            o.put("cid", Integer.parseInt(h.get("cid")));
            data.add(o);
        }
        return Response.ok(data);
    }

    static Object hairFile(Request req) {
        String id = req.require("id");
        String kind = req.param("kind", "png");
        Set<String> removed;
        synchronized (OldDesignRoutes.class) {
            removed = REMOVED.getOrDefault(req.state, new HashSet<>());
        }
        for (Map<String, String> h : req.state.seedRows("old_hairs")) {
            if (!id.equals(h.get("ID")) || removed.contains(id)) continue;
            // 发型图48x48,示例图32x42
            boolean png = "png".equals(kind);
            return Response.raw("image/png", solidPng(h.get("color"), png ? 48 : 32, png ? 48 : 42));
        }
        throw new ApiException(404, "文件不存在");
    }

    /** A solid-colour RGB PNG. */
    public static byte[] solidPng(String rrggbb, int w, int h) {
        try {
            int c = Integer.parseInt(rrggbb, 16);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) { raw.write(c >> 16); raw.write((c >> 8) & 0xff); raw.write(c & 0xff); }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { raw.writeTo(d); }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w); writeInt(ihdr, h);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes("US-ASCII");
        out.write(t); out.write(data);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24); out.write((v >>> 16) & 0xff); out.write((v >>> 8) & 0xff); out.write(v & 0xff);
    }
}

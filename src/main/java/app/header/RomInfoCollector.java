/*
 * Fills a JSON object with two ROM descriptors read through RomUtils and the build fields: "rom"
 * always, made of a vendor prefix plus the incremental build, and "rom_version" only when a
 * non-empty string is found. Vendors are tried in a fixed order and the first match wins. validate
 * returns true in every case.
 */
package app.header;

import android.os.Build;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RomInfoCollector extends EventRule {
    public RomInfoCollector() {
        super(true, false);
    }

    @Override
    public boolean validate(JSONObject jsonObject) throws JSONException {
        StringBuilder builder = new StringBuilder(16);
        if (RomUtils.isMiui()) {
            builder.append("MIUI-");
        } else if (RomUtils.isFlyme()) {
            builder.append("FLYME-");
        } else {
            // An empty first lookup is retried once; the retried value only drives EMUI detection,
            // while the first value is the one appended below.
            String emuiVersion = RomUtils.getEmuiVersion();
            String checkedVersion = emuiVersion;
            if (TextUtils.isEmpty(checkedVersion)) {
                checkedVersion = RomUtils.getEmuiVersion();
            }

            boolean isEmui = false;
            // EMUI is recognised by a version string mentioning emotionui or magicui, else by a
            // brand or manufacturer starting with huawei, else by RomUtils.isHuaweiRom.
            if (!TextUtils.isEmpty(checkedVersion)
                    && (checkedVersion.toLowerCase().contains("emotionui")
                    || checkedVersion.toLowerCase().contains("magicui"))) {
                isEmui = true;
            } else {
                String brand = Build.BRAND;
                if (!TextUtils.isEmpty(brand) && brand.toLowerCase().startsWith("huawei")) {
                    isEmui = true;
                } else {
                    String manufacturer = Build.MANUFACTURER;
                    if (!TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().startsWith("huawei")) {
                        isEmui = true;
                    }
                }

                if (isEmui || RomUtils.isHuaweiRom()) {
                    isEmui = true;
                }
            }

            if (isEmui) {
                builder.append("EMUI-");
            }

            // A non-empty version is appended even when no EMUI match was found; a version "X" on
            // an EMUI device gives "EMUI-X-" before the incremental build.
            if (!TextUtils.isEmpty(emuiVersion)) {
                builder.append(emuiVersion).append("-");
            }
        }

        // For instance, on MIUI with incremental "V1" the stored value is "MIUI-V1".
        builder.append(Build.VERSION.INCREMENTAL);
        jsonObject.put("rom", builder.toString());

        String rom_version = "";
        if (RomUtils.isMiui()) {
            if (RomUtils.isMiui()) {
                rom_version = "miui_" + RomUtils.getSystemProperty("ro.miui.ui.version.name") + "_"
                        + Build.VERSION.INCREMENTAL;
            }
        } else if (RomUtils.isFlyme()) {
            String display = Build.DISPLAY;
            // A Flyme device whose display string lacks "flyme" leaves rom_version empty, so the
            // key is omitted.
            if (display != null && display.toLowerCase().contains("flyme")) {
                rom_version = display;
            }
        } else if (RomUtils.isColorOs()) {
            if (RomUtils.isColorOs()) {
                rom_version = "coloros_" + RomUtils.getSystemProperty("ro.build.version.opporom") + "_"
                        + Build.DISPLAY;
            }
        } else {
            String emuiVersion = RomUtils.getEmuiVersion();
            String emuiRom;
            // Remaining devices are tested in order: EMUI version string, vivo display id, Gionee
            // display string, 360 or Qiku manufacturer or brand, Letv release version, and finally
            // the plain display string.
            if (emuiVersion != null && (emuiVersion.toLowerCase().contains("emotionui")
                    || emuiVersion.toLowerCase().contains("magicui"))) {
                emuiRom = emuiVersion + "_" + Build.DISPLAY;
            } else {
                emuiRom = "";
            }
            if (TextUtils.isEmpty(emuiRom)) {
                String vivoDisplayId = RomUtils.getSystemProperty("ro.vivo.os.build.display.id");
                if (!TextUtils.isEmpty(vivoDisplayId) && vivoDisplayId.toLowerCase().contains(RomUtils.vivoKeyword)) {
                    rom_version = RomUtils.getSystemProperty("ro.vivo.os.build.display.id") + "_"
                            + RomUtils.getSystemProperty("ro.vivo.product.version");
                } else {
                    String display = Build.DISPLAY;
                    if (!TextUtils.isEmpty(display) && display.toLowerCase().contains(RomUtils.gioneeKeyword)) {
                        rom_version = display + "_" + RomUtils.getSystemProperty("ro.gn.sv.version");
                    } else {
                        boolean isQiku = false;
                        // Manufacturer and brand are joined, so a match in either, such as a
                        // "QIKU" brand, selects this branch.
                        String manufacturerBrand = Build.MANUFACTURER + Build.BRAND;
                        if (!TextUtils.isEmpty(manufacturerBrand)) {
                            String lower = manufacturerBrand.toLowerCase();
                            if (lower.contains("360") || lower.contains("qiku")) {
                                isQiku = true;
                            }
                        }
                        if (isQiku) {
                            rom_version = RomUtils.getSystemProperty("ro.build.uiversion") + "_" + display;
                        } else {
                            if (!TextUtils.isEmpty(RomUtils.getSystemProperty("ro.letv.release.version"))) {
                                rom_version = "eui_" + RomUtils.getSystemProperty("ro.letv.release.version") + "_"
                                        + display;
                            }
                            // Falling back to Build.DISPLAY means rom_version ends up empty in
                            // this branch only if the display itself is empty.
                            if (TextUtils.isEmpty(rom_version)) {
                                rom_version = display;
                            }
                        }
                    }
                }
            } else {
                rom_version = emuiRom;
            }
        }
        // An empty rom_version leaves any existing "rom_version" entry in the object untouched.
        if (!TextUtils.isEmpty(rom_version)) {
            jsonObject.put("rom_version", rom_version);
        }


        return true;
    }
}

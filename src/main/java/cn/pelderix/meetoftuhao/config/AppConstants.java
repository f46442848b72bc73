package cn.pelderix.meetoftuhao.config;

import cn.pelderix.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class AppConstants {


    public static final String stringA10 = StringHelper.lookup("");
    public static final String stringB = StringHelper.lookup("");
    public static final String stringC = StringHelper.lookup("");
    public static final String stringD1 = StringHelper.lookup("");

    public static final String stringE1 = StringHelper.lookup("");
    public static final String stringF1 = StringHelper.lookup("");
    public static final String stringG1 = StringHelper.lookup("");
    public static final String stringH1 = StringHelper.lookup("");
    public static final String stringI1 = StringHelper.lookup("");
    public static final String stringJ1 = StringHelper.lookup("");
    public static final String stringK1 = StringHelper.lookup("");
    public static final String stringL1 = StringHelper.lookup("");
    public static final String stringM1 = StringHelper.lookup("");
    public static final String stringN1 = StringHelper.lookup("");
    public static final String stringO1 = StringHelper.lookup("");
    public static final String stringP1 = StringHelper.lookup("");
    public static final String stringQ1 = StringHelper.lookup("");
    public static final String stringR1 = StringHelper.lookup("");
    public static final String stringS1 = StringHelper.lookup("");
    public static final String stringT1 = StringHelper.lookup("");
    public static final String stringU1 = StringHelper.lookup("");
    public static final String stringV1 = StringHelper.lookup("");
    public static final String stringW1 = StringHelper.lookup("");
    public static final String stringX1 = StringHelper.lookup("");
    public static final String stringY1 = StringHelper.lookup("");
    public static final String stringZ1 = StringHelper.lookup("");
    public static final String stringUpperA = StringHelper.lookup("");
    public static final String stringUpperB = StringHelper.lookup("");
    public static final String stringUpperC = StringHelper.lookup("");
    public static final String stringUpperH = StringHelper.lookup("");
    public static final String stringUpperI = StringHelper.lookup("");
    public static final String stringUpperJ = StringHelper.lookup("");
    public static final String stringUpperK = StringHelper.lookup("");
    public static final String stringUpperL = StringHelper.lookup("");

    public static final String stringCx = StringHelper.lookup("");
    public static final String stringCy = StringHelper.lookup("");
    public static final String stringCz = StringHelper.lookup("");
    public static final String stringDa = StringHelper.lookup("");
    public static final String appVersion = String.valueOf(MyApplication.getInstance2().getVersionCode());
    public static final String channelId = com.umeng.analytics.a.b(MyApplication.getInstance2());

    public static final String[] stringArray = new String[]{
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup(""),
            StringHelper.lookup("")
    };
    public static final String basePath = resolveBasePath();
    public static final String pathM = basePath + StringHelper.lookup("");
    public static final String pathN = basePath + StringHelper.lookup("");
    public static final String pathO = basePath + StringHelper.lookup("");
    public static final String pathP = basePath + StringHelper.lookup("");
    public static final String pathQ = basePath + StringHelper.lookup("");
    public static final String pathR = basePath + StringHelper.lookup("");
    public static final String pathS = basePath + StringHelper.lookup("");
    public static final String pathT = basePath + StringHelper.lookup("");
    public static final String pathU = basePath + StringHelper.lookup("");
    public static final String pathV = basePath + StringHelper.lookup("");
    public static final String pathW = basePath + StringHelper.lookup("");
    public static final String pathX = basePath + StringHelper.lookup("");
    public static final String pathY = basePath + StringHelper.lookup("");
    public static final String pathZ = basePath + StringHelper.lookup("");
    public static final String pathAa = basePath + StringHelper.lookup("");
    public static final String pathAb = basePath + StringHelper.lookup("");
    public static final String pathAc = basePath + StringHelper.lookup("");
    public static final String pathAd = basePath + StringHelper.lookup("");
    public static final String pathAe = basePath + StringHelper.lookup("");
    public static final String pathAf = basePath + StringHelper.lookup("");

    public static final String pathAg = basePath + StringHelper.lookup("");

    public static final String pathAh = basePath + StringHelper.lookup("");

    public static final String pathAi = basePath + StringHelper.lookup("");

    public static final String pathAj = basePath + StringHelper.lookup("");

    public static final String pathAk = basePath + StringHelper.lookup("");

    public static final String pathAl = basePath + StringHelper.lookup("");

    public static final String pathAm = basePath + StringHelper.lookup("");

    public static final String pathAn = basePath + StringHelper.lookup("");

    public static final String pathAo = basePath + StringHelper.lookup("");

    public static final String pathAp = basePath + StringHelper.lookup("");

    public static final String pathAq = basePath + StringHelper.lookup("");

    public static final String pathAr = basePath + StringHelper.lookup("");

    public static final String pathAs = basePath + StringHelper.lookup("");

    public static final String pathAt = basePath + StringHelper.lookup("");

    public static final String pathAu = basePath + StringHelper.lookup("");

    public static final String pathAv = basePath + StringHelper.lookup("");

    public static final String pathAw = basePath + StringHelper.lookup("");

    public static final String pathAx = basePath + StringHelper.lookup("");

    public static final String pathAy = basePath + StringHelper.lookup("");

    public static final String pathAz = basePath + StringHelper.lookup("");

    public static final String pathAUpperA = basePath + StringHelper.lookup("");

    public static final String pathAUpperB = basePath + StringHelper.lookup("");

    public static final String pathAUpperC = basePath + StringHelper.lookup("");
    public static final String pathAUpperD = basePath + StringHelper.lookup("");
    public static final String pathAUpperE = basePath + StringHelper.lookup("");
    public static final String pathAUpperF = basePath + StringHelper.lookup("");
    public static final String pathAUpperG = basePath + StringHelper.lookup("");

    public static final String pathAUpperH = basePath + StringHelper.lookup("");
    public static final String pathAUpperI = basePath + StringHelper.lookup("");

    public static final String pathAUpperJ = basePath + StringHelper.lookup("");
    public static final String pathAUpperK = basePath + StringHelper.lookup("");

    public static final String pathAUpperL = basePath + StringHelper.lookup("");
    public static final String pathAUpperM = basePath + StringHelper.lookup("");
    public static final String pathAUpperN = basePath + StringHelper.lookup("");
    public static final String pathAUpperO = basePath + StringHelper.lookup("");

    public static final String pathAUpperP = basePath + StringHelper.lookup("");
    public static final String pathAUpperQ = basePath + StringHelper.lookup("");
    public static final String pathAUpperR = basePath + StringHelper.lookup("");

    public static final String pathAUpperS = basePath + StringHelper.lookup("");
    public static final String pathAUpperT = basePath + StringHelper.lookup("");
    public static final String pathAUpperU = basePath + StringHelper.lookup("");

    public static final String pathAUpperV = basePath + StringHelper.lookup("");
    public static final String pathAUpperW = basePath + StringHelper.lookup("");
    public static final String pathAUpperX = basePath + StringHelper.lookup("");

    public static final String pathAUpperY = basePath + StringHelper.lookup("");
    public static final String pathAUpperZ = basePath + StringHelper.lookup("");

    public static final String pathBa = basePath + StringHelper.lookup("");
    public static final String pathBb = basePath + StringHelper.lookup("");
    public static final String pathBc = basePath + StringHelper.lookup("");

    public static final String pathBd = basePath + StringHelper.lookup("");
    public static final String pathBe = basePath + StringHelper.lookup("");
    public static final String pathBf = basePath + StringHelper.lookup("");

    public static final String pathBg = basePath + StringHelper.lookup("");

    public static final String pathBh = basePath + StringHelper.lookup("");

    public static final String pathBi = basePath + StringHelper.lookup("");
    public static final String pathBj = basePath + StringHelper.lookup("");
    public static final String pathBk = basePath + StringHelper.lookup("");
    public static final String pathBl = basePath + StringHelper.lookup("");

    public static final String pathBm = basePath + StringHelper.lookup("");
    public static final String pathBn = basePath + StringHelper.lookup("");
    public static final String pathBo = basePath + StringHelper.lookup("");
    public static final String pathBp = basePath + StringHelper.lookup("");

    public static final String pathBq = basePath + StringHelper.lookup("");
    public static final String pathBr = basePath + StringHelper.lookup("");
    public static final String pathBs = basePath + StringHelper.lookup("");

    public static final String pathBt = basePath + StringHelper.lookup("");
    public static final String pathBu = basePath + StringHelper.lookup("");
    public static final String pathBv = basePath + StringHelper.lookup("");

    public static final String pathBw = basePath + StringHelper.lookup("");
    public static final String pathBx = basePath + StringHelper.lookup("");
    public static final String pathBy = basePath + StringHelper.lookup("");

    public static final String pathBz = basePath + StringHelper.lookup("");

    public static final String pathBUpperA = basePath + StringHelper.lookup("");

    public static final String pathBUpperB = basePath + StringHelper.lookup("");

    public static final String pathBUpperC = basePath + StringHelper.lookup("");

    public static final String pathBUpperD = basePath + StringHelper.lookup("");

    public static final String pathBUpperE = basePath + StringHelper.lookup("");
    public static final String pathBUpperF = basePath + StringHelper.lookup("");
    public static final String pathBUpperG = basePath + StringHelper.lookup("");

    public static final String pathBUpperH = basePath + StringHelper.lookup("");
    public static final String pathBUpperI = basePath + StringHelper.lookup("");

    public static final String pathBUpperJ = basePath + StringHelper.lookup("");

    public static final String pathBUpperK = basePath + StringHelper.lookup("");

    public static final String pathBUpperL = basePath + StringHelper.lookup("");
    public static final String pathBUpperM = basePath + StringHelper.lookup("");
    public static final String pathBUpperN = basePath + StringHelper.lookup("");

    public static final String pathBUpperO = basePath + StringHelper.lookup("");
    public static final String pathBUpperP = basePath + StringHelper.lookup("");
    public static final String pathBUpperQ = basePath + StringHelper.lookup("");

    public static final String pathBUpperR = basePath + StringHelper.lookup("");
    public static final String pathBUpperS = basePath + StringHelper.lookup("");
    public static final String pathBUpperT = basePath + StringHelper.lookup("");

    public static final String pathBUpperU = basePath + StringHelper.lookup("");
    public static final String pathBUpperV = basePath + StringHelper.lookup("");
    public static final String pathBUpperW = basePath + StringHelper.lookup("");

    public static final String pathBUpperX = basePath + StringHelper.lookup("");

    public static final String pathBUpperY = basePath + StringHelper.lookup("");
    public static final String pathBUpperZ = basePath + StringHelper.lookup("");

    public static final String pathCa = basePath + StringHelper.lookup("");

    public static final String pathCb = basePath + StringHelper.lookup("");
    public static final String pathCc = basePath + StringHelper.lookup("");
    public static final String pathCd = basePath + StringHelper.lookup("");

    public static final String pathCe = basePath + StringHelper.lookup("");

    public static final String pathCf = basePath + StringHelper.lookup("");
    public static final String pathCg = basePath + StringHelper.lookup("");
    public static final String pathCh = basePath + StringHelper.lookup("");

    public static final String pathCi = basePath + StringHelper.lookup("");
    public static final String pathCj = basePath + StringHelper.lookup("");
    public static final String pathCk = basePath + StringHelper.lookup("");

    public static final String pathCl = basePath + StringHelper.lookup("");

    public static final String pathCm = basePath + StringHelper.lookup("");
    public static final String pathCn = basePath + StringHelper.lookup("");
    public static final String pathCo = basePath + StringHelper.lookup("");

    public static final String pathCp = basePath + StringHelper.lookup("");
    public static final String pathCq = basePath + StringHelper.lookup("");
    public static final String pathCr = basePath + StringHelper.lookup("");

    public static final String pathCs = basePath + StringHelper.lookup("");

    public static final String pathCt = basePath + StringHelper.lookup("");
    public static final String pathCu = basePath + StringHelper.lookup("");
    public static final String pathCv = basePath + StringHelper.lookup("");

    public static final String pathCw = basePath + StringHelper.lookup("");
    public static final String pathCx = basePath + StringHelper.lookup("");
    public static final String pathCy = basePath + StringHelper.lookup("");

    public static final String pathCz = basePath + StringHelper.lookup("");

    public static final String pathCUpperA = basePath + StringHelper.lookup("");

    public static final String pathCUpperB = basePath + StringHelper.lookup("");

    public static final String pathCUpperC = basePath + StringHelper.lookup("");
    public static final String pathCUpperD = basePath + StringHelper.lookup("");

    public static final String pathCUpperE = basePath + StringHelper.lookup("");
    public static final String pathCUpperF = basePath + StringHelper.lookup("");
    public static final String pathCUpperG = basePath + StringHelper.lookup("");

    public static final String pathCUpperH = basePath + StringHelper.lookup("");
    public static final String pathCUpperI = basePath + StringHelper.lookup("");
    public static final String pathCUpperJ = basePath + StringHelper.lookup("");

    public static final String pathCUpperK = basePath + StringHelper.lookup("");
    public static final String pathCUpperL = basePath + StringHelper.lookup("");
    public static final String pathCUpperM = basePath + StringHelper.lookup("");

    public static final String pathCUpperN = basePath + StringHelper.lookup("");

    public static final String pathCUpperO = basePath + StringHelper.lookup("");

    public static final String pathCUpperP = basePath + StringHelper.lookup("");
    public static final String pathCUpperQ = basePath + StringHelper.lookup("");
    public static final String pathCUpperR = basePath + StringHelper.lookup("");

    public static final String pathCUpperS = basePath + StringHelper.lookup("");

    public static final String pathCUpperT = basePath + StringHelper.lookup("");
    public static final String pathCUpperU = basePath + StringHelper.lookup("");
    public static final String pathCUpperV = basePath + StringHelper.lookup("");

    public static final String pathCUpperW = basePath + StringHelper.lookup("");

    public static final String pathDb = basePath + StringHelper.lookup("");

    public static final String pathDc = basePath + StringHelper.lookup("");

    public static final String pathDd = basePath + StringHelper.lookup("");

    public static final String pathDe = basePath + StringHelper.lookup("");

    public static final String pathDf = basePath + StringHelper.lookup("");

    public static final String pathDg = basePath + StringHelper.lookup("");

    public static final String pathDh = basePath + StringHelper.lookup("");

    public static final String pathDi = basePath + StringHelper.lookup("");

    public static final String pathDj = basePath + StringHelper.lookup("");

    public static final String pathDk = basePath + StringHelper.lookup("");

    public static final String pathDl = basePath + StringHelper.lookup("");

    // Picks the base address the paths above are appended to, from three nested groups of checks.
    public static String resolveBasePath() {
        return !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                ? !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                ? !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                && !StringHelper.lookup("").contains(StringHelper.lookup(""))
                ? StringHelper.lookup("") : StringHelper.lookup("")
                : StringHelper.lookup("") : StringHelper.lookup("");
    }


}

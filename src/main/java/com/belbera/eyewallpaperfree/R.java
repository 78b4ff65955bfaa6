package com.belbera.eyewallpaperfree;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int sq=0x7f020001;
        public static final int sq0000=0x7f020002;
        public static final int sq0001=0x7f020003;
        public static final int sq0002=0x7f020004;
        public static final int sq0003=0x7f020005;
        public static final int sq0004=0x7f020006;
        public static final int sq0005=0x7f020007;
        public static final int sq0006=0x7f020008;
        public static final int sq0007=0x7f020009;
        public static final int sq0008=0x7f02000a;
        public static final int sq0009=0x7f02000b;
        public static final int sq0010=0x7f02000c;
        public static final int sq0011=0x7f02000d;
        public static final int sq0012=0x7f02000e;
        public static final int sq0013=0x7f02000f;
        public static final int sq0014=0x7f020010;
        public static final int sq0015=0x7f020011;
        public static final int sq0016=0x7f020012;
        public static final int sq0017=0x7f020013;
        public static final int sq0018=0x7f020014;
        public static final int sq0019=0x7f020015;
        public static final int sq0020=0x7f020016;
        public static final int sq0021=0x7f020017;
        public static final int sq0022=0x7f020018;
        public static final int sq0023=0x7f020019;
        public static final int sq0024=0x7f02001a;
        public static final int sq0025=0x7f02001b;
        public static final int sq0026=0x7f02001c;
        public static final int sq0027=0x7f02001d;
        public static final int sq0028=0x7f02001e;
        public static final int sq0029=0x7f02001f;
        public static final int sq0030=0x7f020020;
        public static final int sq0031=0x7f020021;
        public static final int sq0032=0x7f020022;
        public static final int sq0033=0x7f020023;
        public static final int sq0034=0x7f020024;
        public static final int sq0035=0x7f020025;
        public static final int sq0036=0x7f020026;
        public static final int sq0037=0x7f020027;
        public static final int sq0038=0x7f020028;
        public static final int sq0039=0x7f020029;
        public static final int sq0040=0x7f02002a;
        public static final int sq0041=0x7f02002b;
        public static final int sq0042=0x7f02002c;
        public static final int sq0043=0x7f02002d;
        public static final int sq0044=0x7f02002e;
        public static final int sq0045=0x7f02002f;
        public static final int sq0046=0x7f020030;
        public static final int sq0047=0x7f020031;
        public static final int sq0048=0x7f020032;
        public static final int sq0049=0x7f020033;
        public static final int sq0050=0x7f020034;
        public static final int sq0051=0x7f020035;
        public static final int sq0052=0x7f020036;
        public static final int sq0053=0x7f020037;
        public static final int sq0054=0x7f020038;
        public static final int sq0055=0x7f020039;
        public static final int sq0056=0x7f02003a;
        public static final int sq0057=0x7f02003b;
        public static final int sq0058=0x7f02003c;
        public static final int sq0059=0x7f02003d;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int description=0x7f040001;
        public static final int settings_summary0=0x7f040002;
        public static final int settings_summary1=0x7f040003;
        public static final int settings_summary2=0x7f040004;
    }
    public static final class xml {
        public static final int eye=0x7f030000;
        public static final int settings=0x7f030001;
    }
}

// Stand-in for Minecraft's Resource.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Resource {
    private final String pack;
    private final Opener opener;

    public Resource(String pack, Opener opener) { this.pack = pack; this.opener = opener; }
    public String m_215506_() { return pack; }
    public BufferedReader m_215508_() throws IOException { return new BufferedReader(new InputStreamReader(opener.open(), StandardCharsets.UTF_8)); }

    public interface Opener {
        InputStream open() throws IOException;
    }
}

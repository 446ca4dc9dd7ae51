/*
 * Stand-in for the legacy converter of version-6 DSS files (hec.heclib.dss.Dss6ConverterMain),
 * run in a child process from the legacy jar the build makes: it rewrites a version-6 file of
 * the plain-text store (see DssFile) as version 7. Arguments: the version-6 file, the version-7
 * file. Exits 0 on success.
 */
package hec.heclib.dss;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class Dss6ConverterMain
{
	public static void main(String[] args)
	{
		try
		{
			List<String> lines = Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8);
			if (lines.isEmpty() || !lines.get(0).trim().equals("DSS 6"))
			{
				System.out.println("Not a version 6 DSS file: " + args[0]);
				System.exit(1);
			}
			lines.set(0, "DSS 7");
			Files.write(Paths.get(args[1]), lines, StandardCharsets.UTF_8);
			System.out.println("Converted " + args[0] + " to version 7 file " + args[1]);
		}
		catch (Exception e)
		{
			System.out.println("Unable to convert " + args[0] + ": " + e);
			System.exit(1);
		}
	}
}

/*
 * Checks for exactly one port argument, starts the proxy on that port and stores it in the shared
 * context. It then builds the Rewrite tool and runs its update, so that, if the tool is enabled,
 * its filter joins the proxy's listeners. Only after that is the window, with the tool's action in
 * its Tools menu, built on the Swing event thread.
 */
package com.xk72.charles;

import com.xk72.charles.tools.rewrite.RewriteTool;
import com.xk72.proxy.rukR.FHeZ;

import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Starts the proxy on the given port with the Rewrite tool, and the main window.
 */
public class Main {

	public static void main(String[] args) throws IOException {
		if (args.length != 1) {
			System.err.println("Usage: java com.xk72.charles.Main <port>");
			System.exit(1);
		}
		int port = Integer.parseInt(args[0]);
		FHeZ proxy = new FHeZ();
		proxy.nWIv(port);
		// This must come before update, which takes the listeners from the context's proxy.
		CharlesContext.getInstance().setProxy(proxy);
		RewriteTool tool = new RewriteTool();
		tool.update();
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("HTTP Proxy");
			JMenuBar menuBar = new JMenuBar();
			JMenu tools = new JMenu("Tools");
			tools.add(tool.getAction());
			menuBar.add(tools);
			frame.setJMenuBar(menuBar);
			frame.add(new JLabel("Proxy listening on port " + port, SwingConstants.CENTER));
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(400, 200);
			frame.setVisible(true);
		});
	}

}

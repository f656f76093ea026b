/*
 * Drives the configuration wizard through its real Swing dialog on simulated arrays. openWizard
 * starts the main window, selects an array and clicks Configure. Then type, click and press fill
 * fields and step through pages on the event thread. The results are read back from Simulation's
 * device arrays and from the main window's table. Other tests build a single page or a one-page
 * WizardController directly, to check the XML summary save, the port dialog opened from a page
 * label and the codes showModalDialog returns. The simulated arrays keep their changes between
 * tests, so tests use different arrays or find one by its place in the list.
 */
package com.selnenia.mdcu.wizard;

import static com.selnenia.mdcu.UiHarness.button;
import static com.selnenia.mdcu.UiHarness.close;
import static com.selnenia.mdcu.UiHarness.edt;
import static com.selnenia.mdcu.UiHarness.edtRun;
import static com.selnenia.mdcu.UiHarness.find;
import static com.selnenia.mdcu.UiHarness.findAll;
import static com.selnenia.mdcu.UiHarness.frame;
import static com.selnenia.mdcu.UiHarness.waitFor;
import static com.selnenia.mdcu.UiHarness.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnenia.mdcu.UiHarness;
import com.selnenia.mdcu.datamodel.MdcuController;
import com.selnenia.mdcu.datamodel.MdcuStorageArray;
import com.selnenia.mdcu.errorprovider.PvcfErrors;
import com.selnenia.mdcu.progressui.ProgressDialog;
import com.selnenia.mdcu.ui.tablearrays.TableXArrays;
import com.selnenia.mdcu.viewmodels.MainWindowViewModel;
import com.selnenia.mdcu.views.InterfacePortConfigDialog;
import com.selnenia.mdcu.wizard.framework.WizardController;
import com.selnenia.mdcu.wizard.framework.WizardInstructionPanel;
import com.selnenia.mdcu.wizard.framework.WizardMain;
import com.selnenia.mdcu.wizard.framework.WizardModel;
import com.selnenia.mdcu.wizard.framework.WizardPageViewModel;
import com.selnenia.pvcf.EthernetPort;
import com.selnenia.pvcf.IscsiPort;
import com.selnenia.pvcf.exceptions.ErrorCode;
import com.selnenia.pvcf.raidstorage.enums.IntfPortSpeed;
import com.selnenia.pvcf.raidstorage.enums.IscsiTargetAuthMethod;
import com.selnenia.pvcf.sim.Simulation;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

/**
 * J16 (the wizard from the Configure button to the saved array), J17 (Save Summary) and the port
 * dialog of a port page, run on the simulated arrays as a user runs them.
 */
public class WizardJobsTest {

	/**
	 * Runs after every test, whether it passed or failed.
	 */
	@After
	public void disposeWindow() throws Exception {
		UiHarness.dispose();
	}

	/**
	 * Reads the wizard framework's own bundle for the Next, Back, Finish and Cancel texts, which
	 * is separate from this package's Messages.
	 */
	private static String wizardText(String key) {
		return com.selnenia.mdcu.wizard.framework.Messages.getString(key);
	}

	/** Starts the main window, selects the array and presses Configure; returns the wizard. */
	private static JDialog openWizard(MainWindowViewModel model, String arrayName) throws Exception {
		UiHarness.startMainWindow(model);
		edtRun(() -> model.setCurrentArray(array(model, arrayName)));
		// Uses invokeLater rather than edtRun because the click opens the wizard, and a modal show
		// would not return to the caller until the wizard closes. The test polls for the dialog
		// instead.
		SwingUtilities.invokeLater(() -> button(frame(), com.selnenia.mdcu.views.Messages.getString("MainWindow.21")).doClick());
		waitFor("the wizard", () -> wizard() != null);
		return edt(() -> wizard());
	}

	private static JDialog wizard() {
		for (Window w : Window.getWindows()) {
			// The wizard is told apart from other dialogs by the WizardInstructionPanel it
			// contains. Returning null when none is showing lets waitFor use this both to find the
			// wizard and to see it close.
			if (w instanceof JDialog && w.isShowing() && !findAll(w, WizardInstructionPanel.class, p -> true).isEmpty()) return (JDialog) w;
		}
		return null;
	}

	private static MdcuStorageArray array(MainWindowViewModel model, String name) {
		for (MdcuStorageArray a : model.getArrayListArrays()) {
			if (name.equals(a.getName())) return a;
		}
		throw new AssertionError("no array " + name);
	}

	/** The field a showing label with this text is for. */
	private static Component field(Component root, String label) {
		// Only showing labels count, so labels on pages not currently displayed are skipped.
		// getLabelFor must be set, so the label names a field.
		return find(root, JLabel.class, l -> l.isShowing() && label.equals(l.getText()) && l.getLabelFor() != null).getLabelFor();
	}

	private static void type(Component root, String label, String text) throws Exception {
		edtRun(() -> ((JTextComponent) field(root, label)).setText(text));
	}

	private static void click(Component root, String text) throws Exception {
		edtRun(() -> find(root, AbstractButton.class, b -> b.isShowing() && text.equals(b.getText())).doClick());
	}

	private static void press(JDialog wizard, String key, int times) throws Exception {
		// Each press is its own event-thread call, so one click's page change completes before the
		// next click looks up the button.
		for (int i = 0; i < times; i++) edtRun(() -> button(wizard, wizardText(key)).doClick());
	}

	private static Simulation.DeviceArray device(String wwid) {
		// Reads the simulated device state, so assertions see what the save wrote rather than the
		// program's copy of the array.
		for (Simulation.DeviceArray a : Simulation.get().arrays) {
			if (a.wwid.equals(wwid)) return a;
		}
		throw new AssertionError(wwid);
	}

	@Test
	public void configureWizardSavesEveryPageToTheArrayAndTheMainWindowShowsIt() throws Exception {
		MainWindowViewModel model = new MainWindowViewModel();
		JDialog wizard = openWizard(model, "Lab-3620i");
		// The bold label inside the instruction panel is the current page's title, so reading it
		// tells which page is shown.
		assertEquals("Welcome", edt(() -> find(wizard, JLabel.class, l -> l.getFont().isBold() && l.getParent() instanceof WizardInstructionPanel).getText()));

		press(wizard, "WizardMain.nextButton.text", 1);
		type(wizard, "Storage array name:", "Lab-Renamed");
		click(wizard, Messages.getString("ArrayNamePasswordPanel.chckbxSetPassword.text"));
		type(wizard, "New password:", "newpass1");
		type(wizard, "Confirm new password:", "newpass1");

		press(wizard, "WizardMain.nextButton.text", 1);
		// Selects the first entry of the second showing combo box; the speed check at the end
		// expects this to leave controller 1's iSCSI ports at 1G.
		edtRun(() -> findAll(wizard, JComboBox.class, c -> c.isShowing()).get(1).setSelectedIndex(0));

		press(wizard, "WizardMain.nextButton.text", 1);
		type(wizard, "IPv4 address:", "127.0.10.111");
		// Clicked before typing the routable address, as in the page rule test, which uses the
		// IPv6 fields after the same click.
		click(wizard, "Obtain the configuration automatically");
		type(wizard, "Routable IP address 1:", "2001:db8:10::99");

		// Six presses pass pages this test leaves unchanged and reach the CHAP page.
		press(wizard, "WizardMain.nextButton.text", 6);
		// Clicking the box with this text leads to TARGET_AUTH_BOTH on the saved array, as checked
		// below.
		click(wizard, Messages.getString("ArrayChapPanel.rdbtnNone.text"));
		type(wizard, Messages.getString("ArrayChapPanel.lblNewLabel_1.text"), "newchapsecret1");
		type(wizard, Messages.getString("ArrayChapPanel.lblNewLabel_2.text"), "newchapsecret1");

		press(wizard, "WizardMain.nextButton.text", 1);
		assertEquals("Summary", edt(() -> find(wizard, JLabel.class, l -> l.getFont().isBold() && l.getParent() instanceof WizardInstructionPanel).getText()));
		// The save ends by changing the wizard's buttons; Swing wants that on the event thread.
		List<String> offEdt = new CopyOnWriteArrayList<String>();
		// Records, with the thread's name, any property change of the Finish button made off the
		// event thread. Because the save runs on its own thread, an empty list at the end shows
		// its button changes were handed to the event thread.
		edtRun(() -> button(wizard, wizardText("WizardMain.finishButton.text")).addPropertyChangeListener(e -> {
			if (!SwingUtilities.isEventDispatchThread()) offEdt.add(e.getPropertyName() + " on " + Thread.currentThread().getName());
		}));
		press(wizard, "WizardMain.finishButton.text", 1);
		// A dialog found by this message follows a successful save; answering No lets the wizard
		// close.
		close(waitForDialog(Messages.getString("ArrayConfigSummaryPageViewModel.5")), "No");
		waitFor("the wizard to close", () -> wizard() == null);
		assertEquals("Finish button changes off the event thread", "[]", offEdt.toString());

		// Found by wwid because the name has just changed.
		Simulation.DeviceArray lab = device("60000000000000000000000000000a01");
		assertEquals("Lab-Renamed", lab.name);
		assertEquals("newpass1", lab.password);
		assertEquals(IscsiTargetAuthMethod.TARGET_AUTH_BOTH, lab.targetAuth);
		assertEquals("newchapsecret1", lab.chapSecret);
		// Controller 0's first port is the one edited on the IPv4 page.
		EthernetPort mgmt = lab.controllers.get(0).ports.get(0);
		assertEquals("127.0.10.111", mgmt.getIpv4PortConfigData().getIpAddress().toString());
		assertEquals("2001:db8:10::99", mgmt.getIpv6PortConfigData().getRoutableAddresses()[0].toString());
		for (EthernetPort p : lab.controllers.get(1).ports) {
			if (p instanceof IscsiPort) assertEquals(IntfPortSpeed.PORT_SPEED_1G, p.getMaxPortSpeed());
		}
		// Polled because the main window's row changes only after the wizard closes. Column 1
		// holds the name and column 2 the address.
		waitFor("the row", () -> "Lab-Renamed".equals(find(frame(), TableXArrays.class, t -> true).getValueAt(0, 1)));
		edtRun(() -> {
			assertEquals("127.0.10.111", String.valueOf(find(frame(), TableXArrays.class, t -> true).getValueAt(0, 2)));
			// find fails when no text field shows the new name, so this line acts as an assertion.
			find(frame(), JTextField.class, t -> "Lab-Renamed".equals(t.getText()));
		});
	}

	@Test
	public void wrongCurrentPasswordFailsTheSaveAndTheCorrectedOneSavesTheSameEdits() throws Exception {
		MainWindowViewModel model = new MainWindowViewModel();
		JDialog wizard = openWizard(model, "Backup-3220i");
		press(wizard, "WizardMain.nextButton.text", 1);
		type(wizard, "Storage array name:", "Backup-New");
		type(wizard, "Current password:", "wrong");
		press(wizard, "WizardMain.nextButton.text", 1);
		type(wizard, "IPv4 address:", "127.0.10.121");
		// With the earlier two presses, eleven more reach this array's summary page.
		press(wizard, "WizardMain.nextButton.text", 11);
		press(wizard, "WizardMain.finishButton.text", 1);

		JDialog error = waitForDialog(Messages.getString("ArrayConfigSummaryPageViewModel.1"));
		// find fails unless the error dialog shows the text for AUTH_FAILED.
		edtRun(() -> find(error, JLabel.class, l -> PvcfErrors.convertErrorToString(ErrorCode.AUTH_FAILED).equals(l.getText())));
		// The pause gives any progress dialog time to appear after the error, so the assertion can
		// require that none is showing.
		Thread.sleep(500);
		assertTrue("no progress dialog over the error",
				edt(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof ProgressDialog && w.isShowing())));
		close(error, "Close");
		// The save thread enables Finish, then Back.
		waitFor("Finish and Back again", () -> button(wizard, wizardText("WizardMain.finishButton.text")).isEnabled()
				&& button(wizard, wizardText("WizardMain.backButton.text")).isEnabled());
		// The failed save left the device unchanged.
		assertEquals("Backup-3220i", device("60000000000000000000000000000a02").name);

		// Twelve Backs return from the summary to the name page, and twelve Nexts later lead back
		// to it, keeping every other edit made before.
		press(wizard, "WizardMain.backButton.text", 12);
		type(wizard, "Current password:", "admin-pass1");
		press(wizard, "WizardMain.nextButton.text", 12);
		press(wizard, "WizardMain.finishButton.text", 1);
		close(waitForDialog(Messages.getString("ArrayConfigSummaryPageViewModel.5")), "No");
		waitFor("the wizard to close", () -> wizard() == null);

		Simulation.DeviceArray backup = device("60000000000000000000000000000a02");
		assertEquals("Backup-New", backup.name);
		assertEquals("127.0.10.121", backup.controllers.get(0).ports.get(0).getIpv4PortConfigData().getIpAddress().toString());
	}

	@Test
	public void aBadGatewayLeftByTabDisablesNextAndBackUntilItIsCorrected() throws Exception {
		MainWindowViewModel model = new MainWindowViewModel();
		JDialog wizard = openWizard(model, "Prod-3820i");
		press(wizard, "WizardMain.nextButton.text", 2);
		JTextField gateway = edt(() -> (JTextField) field(wizard, "Gateway:"));
		for (String text : new String[] { "127.0.10.300", "127.0.10.254" }) {
			edtRun(gateway::requestFocusInWindow);
			// Focus is granted asynchronously. Waiting for it makes transferFocus leave from the
			// gateway, so the field's focus handling runs.
			waitFor("the gateway's focus", gateway::isFocusOwner);
			edtRun(() -> enter(gateway, text));
			// What Tab does.
			edtRun(gateway::transferFocus);
			// 300 is over 255, so the first pass expects Next and Back disabled and the second
			// expects both enabled again.
			boolean good = text.endsWith("254");
			waitFor(text, () -> !gateway.isFocusOwner() && button(wizard, wizardText("WizardMain.nextButton.text")).isEnabled() == good);
			assertEquals(text, good, edt(() -> button(wizard, wizardText("WizardMain.backButton.text")).isEnabled()));
		}
		press(wizard, "WizardMain.nextButton.text", 1);
		// Cancel closes the wizard without reaching Finish.
		close(wizard, wizardText("WizardMain.cancelButton.text"));
	}

	@Test
	public void saveSummaryWritesTheTreeAsXml() throws Exception {
		MainWindowViewModel model = new MainWindowViewModel();
		// Runs discovery directly, with no main window, to fill the model's array list.
		model.getMDStorageArrayManager().initiateDiscovery();
		MdcuStorageArray original = array(model, "Prod-3820i");
		MdcuStorageArray copy = new MdcuStorageArray(original);
		ArrayConfigTreeSummaryPanel panel = edt(() -> {
			// Built in the wizard's order: the name page binds the copy's name and new password.
			new ArrayNamePageViewModel(copy).setArrayName("Prod-Renamed");
			// The copy holds the edits; both the copy and the original are given to the summary
			// view model.
			return (ArrayConfigTreeSummaryPanel) new ArrayConfigSummaryPageViewModel(copy, original).getWizardPanel();
		});
		// The name has no extension because the save adds .xml, as the file read below shows.
		File file = new File(System.getProperty("java.io.tmpdir"), "wizard-summary-" + System.nanoTime());

		// invokeLater because the button opens a file chooser whose show would block this call.
		SwingUtilities.invokeLater(() -> button(panel, Messages.getString("ArrayConfigTreeSummaryPanel.btnNewButton.text_1")).doClick());
		waitFor("the save dialog", () -> Arrays.stream(Window.getWindows())
				.anyMatch(w -> w.isShowing() && !findAll(w, JFileChooser.class, c -> true).isEmpty()));
		// Finds the chooser in whichever window shows it, then selects the file and approves, as
		// pressing Save does.
		edtRun(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && !findAll(w, JFileChooser.class, c -> true).isEmpty()) {
					JFileChooser chooser = findAll(w, JFileChooser.class, c -> true).get(0);
					chooser.setSelectedFile(file);
					chooser.approveSelection();
				}
			}
		});
		File written = new File(file.getPath() + ".xml");
		// Polled until the file has content, since the write does not have to be done when the
		// chooser closes.
		waitFor("the file", () -> written.length() > 0);
		String xml = new String(Files.readAllBytes(written.toPath()), "UTF-8");
		written.delete();
		assertTrue(xml, xml.startsWith("<root>"));
		assertTrue(xml, xml.contains("<Name value=\"Prod-Renamed\"/>"));
		assertTrue(xml, xml.contains("<Management_Port_1>"));
		// The management address the copy keeps from the simulated array.
		assertTrue(xml, xml.contains("<IP value=\"127.0.10.33\"/>"));
	}

	@Test
	public void clickingAPortLabelOpensThePortDialogWhoseOkSetsThatPort() throws Exception {
		MainWindowViewModel model = new MainWindowViewModel();
		model.getMDStorageArrayManager().initiateDiscovery();
		// Lab-3620i, found by its place in the list: another test may have renamed it.
		MdcuStorageArray copy = new MdcuStorageArray(model.getArrayListArrays().get(0));
		MdcuController c0 = copy.getControllers().get(0);
		// The page is built for data port 0, but the OK result is checked on data port 1, the port
		// the clicked label stands for.
		EthernetPort other = c0.getDataPort(1);
		ArrayPortConfigPage page = edt(() -> (ArrayPortConfigPage) new ArrayPortConfigPageViewModel(copy, c0.getDataPort(0)).getWizardPanel());
		JLabel label = edt(() -> find(page, JLabel.class, l -> l.getText() != null && l.getText().contains("0 IN 1:")));

		// A synthetic single click at (5, 5), sent with invokeLater because the port dialog it
		// opens would block the call.
		SwingUtilities.invokeLater(() -> label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
		waitFor("the port dialog", () -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof InterfacePortConfigDialog && w.isShowing()));
		JDialog dialog = edt(() -> (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof InterfacePortConfigDialog && w.isShowing()).findFirst().get());
		// The IPv4 tab's fields: address, subnet mask, gateway.
		JTextField address = edt(() -> findAll(dialog, JTextField.class, f -> true).get(0));
		JTextField gateway = edt(() -> findAll(dialog, JTextField.class, f -> true).get(2));
		edtRun(() -> {
			enter(address, "1.2.3");
			// The verifiers reject a three-part address and an octet over 255. enter keeps that
			// text in the field even when a setter throws.
			assertFalse(address.getInputVerifier().verify(address));
			enter(gateway, "300.1.1.1");
			assertFalse(gateway.getInputVerifier().verify(gateway));
			enter(address, "127.0.30.111");
			enter(gateway, "127.0.30.254");
			assertTrue(address.getInputVerifier().verify(address) && gateway.getInputVerifier().verify(gateway));
		});
		close(dialog, "OK");

		assertEquals("127.0.30.111", other.getIpv4PortConfigData().getIpAddress().toString());
		assertEquals("127.0.30.254", other.getIpv4PortConfigData().getGateway().toString());
		// The page label is polled until it shows the port's new address.
		waitFor("the label", () -> label.getText().contains("127.0.30.111"));
	}

	@Test
	public void wizardReturnsTheFinishCodeOnFinishAndTheCancelCodeOnTheCloseBox() throws Exception {
		// Runs once with Finish and once with the close box, each time on a fresh one-page wizard.
		for (boolean finish : new boolean[] { true, false }) {
			WizardController controller = edt(() -> {
				WizardModel model = new WizardModel("One page");
				WizardPageViewModel page = new WizardPageViewModel("Only");
				page.setWizardPanel(new JPanel());
				model.addPageModel(page);
				return new WizardController(model);
			});
			JDialog dialog = controller.getWizard().getDialog();
			// A one-element array so the lambda can write the code; -1 means nothing has been
			// returned yet.
			int[] code = { -1 };
			// showModalDialog blocks until the dialog closes, so it is started with invokeLater
			// and its result is read by polling.
			SwingUtilities.invokeLater(() -> code[0] = controller.getWizard().showModalDialog());
			waitFor("the wizard", dialog::isShowing);
			if (finish) {
				press(dialog, "WizardMain.finishButton.text", 1);
			} else {
				// What the title-bar close button sends.
				edtRun(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			}
			waitFor("the wizard to close", () -> code[0] != -1);
			assertEquals(finish ? "Finish" : "close box", finish ? WizardMain.FINISH_RETURN_CODE : WizardMain.CANCEL_RETURN_CODE, code[0]);
		}
	}

	/**
	 * Puts the text in the field as typing does. The view model's mask and gateway setters throw
	 * for text that is not an address (while typing too); the field keeps the text and its
	 * verifier judges it.
	 */
	public static void enter(JTextField field, String text) {
		try {
			field.setText(text);
		} catch (RuntimeException notAnAddress) {
		}
	}
}

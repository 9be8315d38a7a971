/*
 * Records a synth signal for a set number of seconds from a small Swing window. The record button
 * toggles a volatile recording flag. Turning it on builds a SignalRecorder on whichever single
 * output or mixer was passed in, then starts a thread that ticks every 100 ms, calls checkOut,
 * moves the progress slider and stops after the set time. Turning it off, or the thread's timeout,
 * writes under the name in the text field and stops the recorder.
 */
package jsyn.unit.util;

import com.softsynth.jsyn.SynthMixer;
import com.softsynth.jsyn.SynthOutput;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RecorderFrame extends JFrame implements ActionListener, Runnable
{
	private static final long serialVersionUID = 1L;

	/**
	 * The event thread writes this and the worker thread reads it, hence volatile; the loop in run
	 * ends once it turns false.
	 */
	volatile boolean recording;

    Thread th;

    JButton recordButton;
    JTextField inputSec;
    JTextField inputFileName;
    JSlider processBar;

    SignalRecorder r;

    SynthOutput source;
    SynthMixer mixer;
    JInternalFrame iframe;

    public RecorderFrame(SynthOutput source)
    {
        super("Recording Unit");
        this.source = source;
        getContentPane().add(createGUI());
    }

    public RecorderFrame(SynthMixer mixer)
    {
        super("Recording Unit");
        this.mixer = mixer;
        getContentPane().add(createGUI());
    }

    /*
     * GUIコンポーネントの生成
     */
    private JPanel createGUI()
    {
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());

        recordButton = new JButton("RECORDER");
        recordButton.setBackground(Color.LIGHT_GRAY);
        recordButton.addActionListener(this);
        inputSec = new JTextField(3);
        inputSec.setHorizontalAlignment(SwingConstants.RIGHT);
        // Pressing Enter in the seconds field also reaches actionPerformed and toggles recording,
        // just like the button.
        inputSec.addActionListener(this);
        inputSec.setText("15"); // 時間入力の初期値
        inputFileName = new JTextField(10);
        inputFileName.setHorizontalAlignment(SwingConstants.RIGHT);
        inputFileName.setText("A"); // 録音するファイル名初期値
        // record resets the maximum to seconds*10-1, one step for each 100 ms tick.
        processBar = new JSlider(SwingConstants.HORIZONTAL, 0, 150, 0);

        JPanel np = new JPanel();
        np.add(recordButton);
        np.add(inputSec);
        np.add(new JLabel("sec"));
        JPanel cp = new JPanel();
        cp.add(new JLabel("File Name"));
        cp.add(inputFileName);
        cp.add(new JLabel(".wav"));

        p.add(np, BorderLayout.NORTH);
        p.add(cp, BorderLayout.CENTER);
        p.add(processBar, BorderLayout.SOUTH);

        return p;
    }

    /*
     * 内部フレームの設定をしているメソッド
     */
    public JInternalFrame getGUIInternalFrame()
    {
        // createGUI reassigns recordButton, inputSec, inputFileName and processBar, so after this
        // call the handlers and the worker thread use this internal frame's controls. The local
        // iframe is separate from the field.
        JInternalFrame iframe = new JInternalFrame( "RECORDER", false, true, false, true );

        iframe.getContentPane().add(createGUI());

        iframe.pack();

        iframe.setVisible(true);
        return iframe;
    }

    /*
     * ActionListener用のメソッド
     * JButtonが押された時に起動するメソッド
     */
    public void actionPerformed(ActionEvent e)
    {
        // Each action flips recording. When it turns on, a non-numeric seconds field makes
        // parseInt throw, and recording stays off.
        recording = !recording;
        if(recording)
        {
            try
            {
                record(Integer.parseInt(inputSec.getText()), inputFileName.getText());
            }
            catch (NumberFormatException ex)
            {
                recording = false;
                return;
            }
            recordButton.setBackground(Color.RED);
        }
        else
        {
            recordButton.setBackground(Color.LIGHT_GRAY);
            stopRecord(inputFileName.getText());
        }
    }

    /*
     * 通常録音するときはこのメソッド
     * 指定秒数だけ録音する
     */
    void record(int sec, String f)
    {
        if(source != null) r = new SignalRecorder(source);
        else r = new SignalRecorder(mixer);
        r.record(sec);
        // Example: 15 seconds sets the maximum to 149, and run stops once counter exceeds it, at
        // tick 150, about 15 s.
        processBar.setMaximum(Integer.parseInt(inputSec.getText())*10-1);
        processBar.setValue(0);
        th = new Thread(this);
        th.start();
    }

    /*
     * サイズ指定もできるメソッド
     */
    void record(int time, int frame)
    {
        if(source != null) r = new SignalRecorder(source);
        else r = new SignalRecorder(mixer);
        r.record(time, frame);

        processBar.setMaximum(Integer.parseInt(inputSec.getText())*10-1);
        processBar.setValue(0);
        th = new Thread(this);
        th.start();
    }

    void stopRecord(String f)
    {
        try
        {
            // If write throws, the error is shown, and the recorder stops all the same.
            r.write(f);
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(this, e.toString(), "Recording Error", JOptionPane.ERROR_MESSAGE);
        }
        finally
        {
            r.stop();
        }
    }

    /*
     * 録音中に0.1秒ごとに進捗を更新し、指定時間を過ぎたら録音を止める
     */
    public void run()
    {
        int counter = 0;
        while(recording)
        {
            // スレッドをスリープ
            try
            {
                counter++;
                // The sleep sets the 100 ms tick; an interrupt only cuts one tick short, and the
                // loop goes on.
                Thread.sleep(100);
            }
            catch (InterruptedException e) {}

            try
            {
                // checkOut receives the current file name on each tick; an IOException is printed
                // and recording continues.
                r.checkOut(inputFileName.getText());
            }
            catch (IOException e1) { e1.printStackTrace(); }

            // プログレスバー更新
            if(counter < processBar.getMaximum()) processBar.setValue(counter);

            // 指定秒数だけ録音するための処理
            if(processBar.getMaximum() < counter)
            {
                // On timeout the thread clears the flag, writes, stops the recorder and resets the
                // button and slider itself, so the next press starts a new recording.
                recording = false;
                stopRecord(inputFileName.getText());
                recordButton.setBackground(Color.LIGHT_GRAY);
                processBar.setValue(0);
                break;
            }
        }
    }
}

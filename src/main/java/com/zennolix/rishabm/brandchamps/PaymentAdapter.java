/*
 * Shows a list of Payment objects, one row each, in the payment_list_item layout. getView looks up
 * the Payment by position in the same list given to the superclass and fills in its type, paid
 * amount and date.
 */
package com.zennolix.rishabm.brandchamps;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class PaymentAdapter extends ArrayAdapter<Payment> {

    List<Payment> objects;

    public PaymentAdapter(Context context,List<Payment> objects){
        super(context,R.layout.payment_list_item,objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater myInflater = LayoutInflater.from(getContext());
        View card = convertView;
        // A recycled row from the list is reused when one is given; a new row is inflated only
        // when convertView is null.
        if(card == null)
        {
            card = myInflater.inflate(R.layout.payment_list_item, parent, false);
        }
        Log.i("Campaign","Paynum:"+Integer.toString(objects.size()));
        Payment object = objects.get(position);
        TextView text = (TextView) card.findViewById(R.id.type);
        text.setText(object.getType());
        text = (TextView) card.findViewById(R.id.paid);
        // Float.toString turns a paid value of 150 into "Paid: 150.0".
        text.setText("Paid: " + Float.toString(object.getPaid()));
        text = (TextView) card.findViewById(R.id.date);
        text.setText(object.getPdate());

        return card;
    }
}

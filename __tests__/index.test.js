import React from 'react';
import {AppRegistry, Text} from 'react-native';
import renderer, {act} from 'react-test-renderer';
import {name, displayName} from '../app.json';

test('index.js registers the root component under app.json name and it shows the display name', async () => {
  const register = jest.spyOn(AppRegistry, 'registerComponent');
  require('../index');
  expect(register).toHaveBeenCalledTimes(1);
  const [registeredName, provider] = register.mock.calls[0];
  expect(registeredName).toBe(name);
  const Root = provider();
  let tree;
  await act(async () => {
    tree = renderer.create(<Root />);
  });
  expect(tree.root.findByType(Text).props.children).toBe(displayName);
});
